package unnamed;

// A decoder counter update.
public final class DecoderCounters {
}
