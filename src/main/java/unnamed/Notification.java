/*
 * Pairs a listener with the event to run for it; both are fixed at construction.
 */
package unnamed;

// An event for a listener (null when there is none).
public final class Notification {
    public final CookieStore listener;
    public final Runnable event;

    public Notification(CookieStore listener, Runnable event) {
        this.listener = listener;
        this.event = event;
    }
}
