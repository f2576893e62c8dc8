// Stand-in for the Media3 engine's ExoPlayerImplInternal: the playback thread, where the source loads.
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.List;

public final class PlayerInternals implements Handler.Callback {
    public final PlayerEngine engine;
    public final HandlerThread thread = new HandlerThread("ExoPlayer:Playback");
    public final PlaybackHandler handler;
    public volatile MediaSourceNode source;
    public volatile boolean released;

    public PlayerInternals(PlayerEngine engine) {
        this.engine = engine;
        thread.start();
        handler = new PlaybackHandler(new Handler(thread.getLooper(), this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (released && msg.what != 7) {
            return true;
        }
        switch (msg.what) {
            case 17: source = (MediaSourceNode) ((List) msg.obj).get(0); break;
            case 29: post(engine::onAck); source.prepare(this); break;
            case 2: source.continueLoading((Long) msg.obj); break;
            case 3: source.seekTo((Long) msg.obj); break;
            case 18: source.selectionChanged(); break;
            case 7: stop(); handler.handler.removeCallbacksAndMessages(null); thread.quitSafely(); break;
            default: break; // 31 audio attributes, 32 volume: no sound is made, no focus taken
        }
        return true;
    }

    // Hands a result to the application looper; dropped once the player is released.
    public void post(Runnable result) {
        engine.appHandler.post(() -> {
            if (!engine.released) {
                result.run();
            }
        });
    }

    // Stops the source's loading (after a fatal error, or on release).
    public void stop() {
        MediaSourceNode current = source;
        if (current != null) {
            current.released = true;
        }
    }

    public void release() {
        // Returns at once after queueing the quit message; Media3's release waits, with a timeout,
        // for the playback thread to finish.
        released = true;
        stop();
        handler.handler.sendEmptyMessage(7);
    }
}
