/*
 * Stateless holder; DEFAULT is the single shared instance created here.
 */
package unnamed;

// How renderers fall back when no context is given.
public final class FallbackStrategy {
    public static final FallbackStrategy DEFAULT = new FallbackStrategy();
}
