// Stand-in for the Flutter embedding's MethodChannel: decodes calls for its handler and encodes the replies.
package unnamed;

import java.nio.ByteBuffer;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class CallChannel implements BiConsumer<ByteBuffer, Consumer<ByteBuffer>> {
    public final ChannelMessenger messenger;
    public final String name;
    public MethodCallHandler handler;

    public CallChannel(ChannelMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(MethodCallHandler handler) {
        this.handler = handler;
        messenger.setMessageHandler(name, handler == null ? null : this);
    }

    @Override
    public void accept(ByteBuffer message, Consumer<ByteBuffer> reply) {
        try {
            handler.onMethodCall(EventCodec.INSTANCE.decodeCall(message), new MethodResult(reply));
        } catch (RuntimeException e) {
            // Flutter also sends the stack trace with this error, while here the details are null.
            reply.accept(EventCodec.INSTANCE.encodeError("error", e.getMessage(), null));
        }
    }
}
