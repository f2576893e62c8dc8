/*
 * Holds a timeline with fixed start and end offsets, plus a mutable bytesWritten counter that
 * starts at zero.
 */
package unnamed;

public final class PositionEntry {
    public final Timeline window;
    public long bytesWritten;
    public final long startOffset;
    public final long endOffset;

    public PositionEntry(Timeline timeline, long startOffset, long endOffset) {
        this.window = timeline;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }
}
