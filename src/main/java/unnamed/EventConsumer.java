/*
 * Single-method callback that receives a PlayerEvent together with an EventListener.
 */
package unnamed;

public interface EventConsumer {
    void onEvent(PlayerEvent playerEvent, EventListener eventListener);
}
