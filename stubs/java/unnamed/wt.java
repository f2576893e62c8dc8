// Stand-in for the Flutter embedding's MethodChannel.Result (shipped name wt): encodes the reply envelope.
package unnamed;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

public final class wt {
    public final Consumer<ByteBuffer> reply;

    public wt(Consumer<ByteBuffer> reply) {
        this.reply = reply;
    }

    // success
    public void d(Object value) {
        reply.accept(EventCodec.INSTANCE.encode(value));
    }

    // error
    public void a(String code, String message, Object details) {
        reply.accept(EventCodec.INSTANCE.encodeError(code, message, details));
    }

    // notImplemented
    public void b() {
        reply.accept(null);
    }
}
