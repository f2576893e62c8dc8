/*
 * Callback contract for an event delivered to one listener per call.
 */
package unnamed;

// A listener event: delivers itself to one listener.
public interface ListenerSetEvent {
    void invoke(Object listener);
}
