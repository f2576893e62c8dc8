// Stand-in for the Flutter embedding's EventChannel: listen and cancel open and close a sink and tell the app's
// stream handler.
package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class EventStreamChannel implements BiConsumer<ByteBuffer, Consumer<ByteBuffer>> {
    public static final String NAME = "app.litevium.player/media3/events";
    public final ChannelMessenger messenger;
    public ValueTriple owner;

    public EventStreamChannel(ChannelMessenger messenger) {
        this.messenger = messenger;
    }

    public void setListener(StreamHandler host) {
        owner = new ValueTriple(host, new AtomicReference<EventSinkHandle>(),
                new ValueTriple(messenger, NAME, EventCodec.INSTANCE));
        messenger.setMessageHandler(NAME, this);
    }

    @Override
    public void accept(ByteBuffer message, Consumer<ByteBuffer> reply) {
        StreamHandler host = (StreamHandler) owner.first;
        AtomicReference<EventSinkHandle> active = (AtomicReference<EventSinkHandle>) owner.second;
        Object method = EventCodec.INSTANCE.decodeCall(message).method;
        if ("listen".equals(method)) {
            EventSinkHandle sink = new EventSinkHandle(owner);
            EventSinkHandle previous = active.getAndSet(sink);
            // A repeated listen only closes the old sink here; Flutter's EventChannel first calls
            // the handler's onCancel.
            if (previous != null) {
                previous.closed.set(true);
            }
            // An exception from onListen propagates here, where Flutter replies with an error
            // envelope.
            host.onListen(sink);
            reply.accept(EventCodec.INSTANCE.encode(null));
        } else if ("cancel".equals(method)) {
            EventSinkHandle previous = active.getAndSet(null);
            if (previous == null) {
                reply.accept(EventCodec.INSTANCE.encodeError("error", "No active stream to cancel", null));
                return;
            }
            previous.closed.set(true);
            host.onCancel();
            reply.accept(EventCodec.INSTANCE.encode(null));
        } else {
            reply.accept(null);
        }
    }
}
