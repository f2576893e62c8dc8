/*
 * Two entry points lead to one action. A loader thread calls invoke, which posts this object to
 * host.mainHandler. run then refreshes the player state on that handler's thread.
 */
package unnamed;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Network progress of one session (kind 0: the retry tracker's recovery, kind 1: the client's first
 * data). Invoked on loader threads; hands the state update to the main thread.
 */
final class SessionCallback implements Runnable, Function0 {
    public final DeviceInfoCollector host;
    public final FlutterVideoPlayer player;

    // Both kinds behave the same.
    SessionCallback(DeviceInfoCollector host, FlutterVideoPlayer player, int kind) {
        this.host = host;
        this.player = player;
    }

    /**
     * host.mainHandler must hold an android.os.Handler, or the cast throws ClassCastException.
     */
    @Override
    public Object invoke() {
        ((Handler) host.mainHandler).post(this);
        // Unit.INSTANCE is the no-result value that a Kotlin Function0 returns.
        return Unit.INSTANCE;
    }

    /**
     * Reached through the post, so updateState runs on the handler's thread, not on the caller of
     * invoke.
     */
    @Override
    public void run() {
        player.updateState();
    }
}
