// Stand-in for the Media3 engine's Timeline: the windows of the media being played.
package unnamed;

public final class MediaTimeline {
    public static final MediaTimeline EMPTY = new MediaTimeline(new TimelineWindow[0]);
    public final TimelineWindow[] windows;

    public MediaTimeline(TimelineWindow[] windows) {
        this.windows = windows;
    }

    public boolean isEmpty() {
        return windows.length == 0;
    }

    /**
     * Copies only isSeekable and durationMs and ignores the projection; Media3's getWindow sets
     * every window field.
     */
    public TimelineWindow getWindow(int index, TimelineWindow into, long defaultPositionProjectionUs) {
        into.isSeekable = windows[index].isSeekable;
        into.durationMs = windows[index].durationMs;
        return into;
    }
}
