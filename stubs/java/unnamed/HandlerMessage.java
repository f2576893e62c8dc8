// Stand-in for the Media3 engine's HandlerWrapper.Message: a message for the playback thread.
package unnamed;

import android.os.Message;

public final class HandlerMessage {
    public Message message;

    public void send() {
        message.sendToTarget();
    }
}
