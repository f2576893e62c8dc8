/*
 * Stateless singleton; INSTANCE is the only instance created here.
 */
package unnamed;

// The context key under which a CancellableJob is found.
public final class JobKey {
    public static final JobKey INSTANCE = new JobKey();
}
