/*
 * A posted Runnable whose one effect is to rerun the player's state update. Once its delay has
 * passed, that update can judge again whether the first frame is overdue.
 */
package unnamed;

// Posted by FlutterVideoPlayer.updateState for the time left before a missing first frame counts as stalled.
final class StallWatchdog implements Runnable {
    public final FlutterVideoPlayer player;

    // The app makes only kind 1; host and kind are not needed.
    StallWatchdog(DeviceInfoCollector host, FlutterVideoPlayer player, int kind) {
        this.player = player;
    }

    @Override
    public void run() {
        player.updateState();
    }
}
