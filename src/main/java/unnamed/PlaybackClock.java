package unnamed;

// A renderer's own playback clock.
public interface PlaybackClock {
}
