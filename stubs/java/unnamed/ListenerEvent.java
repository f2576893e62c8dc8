// Stand-in for the Media3 engine's listener events: one event, told apart by kind, delivered to a listener.
package unnamed;

public class ListenerEvent {
    public final int kind;
    public final Object value;
    public final long extra;

    public ListenerEvent(int kind) {
        this(kind, null, 0L);
    }

    public ListenerEvent(int kind, Object value) {
        this(kind, value, 0L);
    }

    public ListenerEvent(int kind, Object value, long extra) {
        this.kind = kind;
        this.value = value;
        this.extra = extra;
    }

    // Kinds without a callback only count for the batch's onPlaybackStateChanged.
    public void invoke(Object listener) {
        if (listener instanceof PlayerListener) {
            PlayerListener l = (PlayerListener) listener;
            if (kind == 10) {
                l.onPlayerError((PlayerError) value);
            } else if (kind == 25) {
                l.onVideoSizeChanged((VideoDimensions) value);
            } else if (kind == 27) {
                l.onCues((CueGroup) value);
            }
        } else if (listener instanceof AnalyticsListener) {
            AnalyticsListener l = (AnalyticsListener) listener;
            switch (kind) {
                // Media3's AnalyticsListener callbacks all take an EventTime first; these calls
                // pass none.
                case 26: l.onRenderedFirstFrame(value, extra); break;
                case 1010: l.onAudioPositionAdvancing(extra); break;
                case 1016: l.onVideoDecoderInitialized((String) value, extra); break;
                case 1017: l.onVideoInputFormatChanged((FormatHolder) value); break;
                case 1030: l.onVideoCodecError((Exception) value); break;
                default: break;
            }
        }
    }
}
