/*
 * The default post wraps a non-null listener in a CookieStore and dispatches it together with the
 * event as a Notification; a null listener gives a null store.
 */
package unnamed;

public interface MediaNotifier {
    default void post(Observer listenerWrapper, Runnable event) {
        CookieStore cookieStore;
        if (listenerWrapper == null) {
            cookieStore = null;
        } else {
            cookieStore = new CookieStore(listenerWrapper);
        }
        dispatch(new Notification(cookieStore, event));
    }

    void stop();

    void dispatch(Notification event);

    void start();
}
