package unnamed;

// Playback parameters.
public final class PlaybackParameters {
}
