/*
 * Immutable record of stream info, the first frame's offset and a kind code; it holds no lookup
 * logic.
 */
package unnamed;

// A seek table over a stream's index, from its first frame.
public final class IndexSeekTable implements SeekTable {
    public final StreamInfo info;
    public final long firstFrameOffset;
    public final int kind;

    public IndexSeekTable(StreamInfo info, long firstFrameOffset, int kind) {
        this.info = info;
        this.firstFrameOffset = firstFrameOffset;
        this.kind = kind;
    }
}
