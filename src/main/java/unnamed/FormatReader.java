/*
 * Carries a kind code, two fixed slots and two mutable ones; run does work only for kind 3, where
 * first must be a DeviceInfoCollector and second a FlutterVideoPlayer.
 */
package unnamed;

import android.os.Handler;

/**
 * Several roles, picked by kind: 22 is a renderer's format holder (format), a seek table keeps
 * sorted granule positions (positions), and 3 is a session's position ticker (run).
 */
public final class FormatReader implements Runnable {
    public final int kind;
    public final Object first, second;
    public Object format;
    public Object positions;

    public FormatReader(int kind, boolean unused) {
        this(kind, null, null);
    }

    public FormatReader(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // Kind 3: sends the state, then again every 250 ms while playback is active.
    @Override
    public void run() {
        if (kind != 3) {
            return;
        }
        FlutterVideoPlayer player = (FlutterVideoPlayer) second;
        Handler handler = (Handler) ((DeviceInfoCollector) first).mainHandler;
        player.updateState();
        // Clearing any pending post first keeps at most one queued tick, even when run is also
        // called directly.
        handler.removeCallbacks(this);
        // Once playback is inactive nothing is reposted, so ticking stops until run is posted
        // again.
        if (player.player.isPlaybackActive()) {
            handler.postDelayed(this, 250L);
        }
    }
}
