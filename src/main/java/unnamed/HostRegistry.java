/*
 * Append-only observer list in registration order; registering the same observer twice stores it
 * twice.
 */
package unnamed;

import java.util.ArrayList;

// Keeps the observers registered with a host, in order.
public final class HostRegistry {
    public final ArrayList<Object> observers = new ArrayList<>();

    public final void register(Object observer) {
        observers.add(observer);
    }
}
