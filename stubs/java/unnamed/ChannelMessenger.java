// Stand-in for the Flutter engine's BinaryMessenger (DartExecutor): routes messages between the channels and the
// Dart side, which the launcher plays.
package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class ChannelMessenger {
    public final HashMap<String, BiConsumer<ByteBuffer, Consumer<ByteBuffer>>> handlers = new HashMap<>();
    // Where platform-to-Dart messages go; null drops them.
    public BiConsumer<String, ByteBuffer> dart;

    public void setMessageHandler(String channel, BiConsumer<ByteBuffer, Consumer<ByteBuffer>> handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void send(String channel, ByteBuffer message) {
        BiConsumer<String, ByteBuffer> target = dart;
        if (target != null) {
            target.accept(channel, message);
        }
    }

    // A message from Dart; with no handler the reply is empty (Dart's MissingPluginException).
    public void dispatch(String channel, ByteBuffer message, Consumer<ByteBuffer> reply) {
        BiConsumer<ByteBuffer, Consumer<ByteBuffer>> handler = handlers.get(channel);
        if (handler == null) {
            reply.accept(null);
        } else {
            // Runs the handler on the caller's thread, while Flutter delivers it on the platform
            // thread.
            handler.accept(message, reply);
        }
    }
}
