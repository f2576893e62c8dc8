package unnamed;

// Playback parameters.
public final class cd0 {
}
