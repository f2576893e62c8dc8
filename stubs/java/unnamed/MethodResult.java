// Stand-in for the Flutter embedding's MethodChannel.Result: encodes the reply envelope.
package unnamed;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

public final class MethodResult {
    public final Consumer<ByteBuffer> reply;

    public MethodResult(Consumer<ByteBuffer> reply) {
        this.reply = reply;
    }

    public void success(Object value) {
        reply.accept(EventCodec.INSTANCE.encode(value));
    }

    public void error(String code, String message, Object details) {
        reply.accept(EventCodec.INSTANCE.encodeError(code, message, details));
    }

    public void notImplemented() {
        reply.accept(null);
    }
}
