/*
 * Defines the segment size and a fixed set of cell-state markers.
 */
package unnamed;

// Cell-state markers of a channel segment, compared by identity; toString is the marker's name.
public final class SegmentConstants {
    /**
     * Cells per segment; a global cell index is the segment id times this plus the slot index.
     */
    public static final int SEGMENT_SIZE = 32;
    public static final SegmentConstants CANCELLED = new SegmentConstants("CANCELLED");
    public static final SegmentConstants DONE_RCV = new SegmentConstants("DONE_RCV");
    public static final SegmentConstants INTERRUPTED_RCV = new SegmentConstants("INTERRUPTED_RCV");
    public static final SegmentConstants INTERRUPTED_SEND = new SegmentConstants("INTERRUPTED_SEND");
    public static final SegmentConstants POISONED = new SegmentConstants("POISONED");
    public static final SegmentConstants RESUMING_BY_EB = new SegmentConstants("RESUMING_BY_EB");
    public static final SegmentConstants RESUMING_BY_RCV = new SegmentConstants("RESUMING_BY_RCV");

    public final String name;

    /**
     * The constructor is private, so these seven markers are the only instances and identity
     * comparison is reliable.
     */
    private SegmentConstants(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return name;
    }
}
