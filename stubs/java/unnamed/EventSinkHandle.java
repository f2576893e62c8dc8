// Stand-in for the Flutter embedding's EventChannel sink: the app sends through it while it is open and active.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Has no success, error or endOfStream methods, unlike Flutter's EventSink.
 */
public final class EventSinkHandle {
    public final ValueTriple owner;
    public final AtomicBoolean closed = new AtomicBoolean();

    public EventSinkHandle(ValueTriple owner) {
        this.owner = owner;
    }
}
