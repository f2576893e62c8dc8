/*
 * activeCount is a plain static int, so every read and write must happen inside synchronized
 * (LOCK).
 */
package unnamed;

// How many sessions are being released on their own; guarded by LOCK.
public final class SessionRegistry {
    public static final Object LOCK = new Object();
    public static int activeCount;
}
