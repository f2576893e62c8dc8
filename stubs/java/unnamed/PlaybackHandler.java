// Stand-in for the Media3 engine's HandlerWrapper: the playback thread's handler.
package unnamed;

import android.os.Handler;

public final class PlaybackHandler {
    public final Handler handler;

    public PlaybackHandler(Handler handler) {
        this.handler = handler;
    }

    public static HandlerMessage newMessage() {
        return new HandlerMessage();
    }

    public HandlerMessage obtainMessage(int what) {
        return obtainMessage(what, null);
    }

    public HandlerMessage obtainMessage(int what, Object obj) {
        // Always a new wrapper here; Media3's SystemHandlerWrapper reuses pooled messages.
        HandlerMessage message = new HandlerMessage();
        message.message = handler.obtainMessage(what, obj);
        return message;
    }
}
