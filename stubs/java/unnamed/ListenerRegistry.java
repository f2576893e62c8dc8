// Stand-in for the Media3 engine's ListenerSet: queued events delivered to every registered listener.
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class ListenerRegistry {
    public final PlayerControl player;
    public final ArrayList<Object> listeners = new ArrayList<>();
    public final ArrayDeque<ListenerEvent> queue = new ArrayDeque<>();
    public boolean flushing;
    public boolean released;

    // player is null for analytics listeners, which get no onPlaybackStateChanged.
    public ListenerRegistry(PlayerControl player) {
        this.player = player;
    }

    public void add(Object listener) {
        if (!released && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(Object listener) {
        listeners.remove(listener);
    }

    /**
     * The flag is ignored here; Media3's ListenerSet records it per listener for the Events given
     * to onEvents.
     */
    public void queueEvent(int flag, ListenerEvent event) {
        queue.add(event);
    }

    public void sendEvent(int flag, ListenerEvent event) {
        queueEvent(flag, event);
        flushEvents();
    }

    // A flush started from a callback only queues; the outer flush delivers it.
    public void flushEvents() {
        if (flushing) {
            return;
        }
        flushing = true;
        try {
            while (!queue.isEmpty()) {
                LinkedHashSet<Object> reached = new LinkedHashSet<>();
                for (int n = queue.size(); n > 0; n--) {
                    ListenerEvent event = queue.poll();
                    for (Object listener : new ArrayList<>(listeners)) {
                        if (listeners.contains(listener)) {
                            event.invoke(listener);
                            reached.add(listener);
                        }
                    }
                }
                for (Object listener : reached) {
                    if (player != null && listener instanceof PlayerListener && listeners.contains(listener)) {
                        ((PlayerListener) listener).onPlaybackStateChanged(player, new PlayerEvents());
                    }
                }
            }
        } finally {
            flushing = false;
        }
    }

    public void release() {
        listeners.clear();
        queue.clear();
        released = true;
    }
}
