/*
 * Base for stream readers. Subclasses consume header packets through readHeaders, report
 * per-packet durations and set sampleRate themselves.
 */
package unnamed;

// Reads the packets of one Ogg logical stream.
public abstract class TagParser {
    public int sampleRate;

    public abstract long getDurationUs(ByteReader packet);

    /**
     * May throw ParserException when a header packet cannot be read.
     */
    public abstract boolean readHeaders(ByteReader packet, long position, ClientListener setupData) throws ParserException;

    // A subclass resets its own header state.
    public void onSeek(boolean resetHeaders) {
    }
}
