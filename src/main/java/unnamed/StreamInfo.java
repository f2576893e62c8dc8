package unnamed;

// A stream's header information.
public final class StreamInfo {
}
