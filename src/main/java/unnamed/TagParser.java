package unnamed;

// Reads the packets of one Ogg logical stream.
public abstract class TagParser {
    public int sampleRate;

    public abstract long getDurationUs(ByteReader packet);

    public abstract boolean readHeaders(ByteReader packet, long position, ClientListener setupData) throws ParserException;

    // A reset forgets what the headers gave.
    public void onSeek(boolean resetHeaders) {
        if (resetHeaders) {
            sampleRate = 0;
        }
    }
}
