// Stand-in for the Media3 engine's Timeline.Window: whether the media is seekable and how long it is.
package unnamed;

/**
 * Media3's Window stores durationUs in microseconds and converts it in getDurationMs.
 */
public final class TimelineWindow {
    public boolean isSeekable;
    // Milliseconds; -9223372036854775807 = unknown.
    public long durationMs = -9223372036854775807L;

    public TimelineWindow() {
    }

    public TimelineWindow(boolean isSeekable, long durationMs) {
        this.isSeekable = isSeekable;
        this.durationMs = durationMs;
    }
}
