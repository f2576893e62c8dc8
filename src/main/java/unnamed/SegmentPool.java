/*
 * Collects the global cell indices handed back by cancelled receivers.
 */
package unnamed;

import java.util.ArrayList;

// Records the global cell indices (segment id * SEGMENT_SIZE + index) that cancelled receivers hand back.
public final class SegmentPool {
    public final ArrayList<Long> recycled = new ArrayList<>();

    /**
     * Synchronized so concurrent cancellations append safely; example: segment 2, slot 5 gives 2 *
     * 32 + 5 = 69.
     */
    public final synchronized void recycle(long cellIndex) {
        recycled.add(cellIndex);
    }
}
