/*
 * Segment of a concurrent slot array in which each cell keeps its element at an even index and its
 * state at the next odd index, so a segment of SEGMENT_SIZE cells needs twice that many entries.
 * Cancellation maps an index to a cell, then loops reading the state with getState and swapping it
 * with casState until the cell is marked interrupted, after which the element is cleared with
 * setElement and the cell is passed to releaseSlot.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ChannelSegment extends Segment {
    public final SegmentPool pool;
    /**
     * The element of cell k sits at entry 2k and its state at 2k+1, so cell 3 uses entries 6 and
     * 7.
     */
    public final AtomicReferenceArray slots;

    public ChannelSegment(long id, ChannelSegment prev, SegmentPool pool, int pointers) {
        super(id, prev, pointers);
        this.pool = pool;
        this.slots = new AtomicReferenceArray(SegmentConstants.SEGMENT_SIZE * 2);
    }

    @Override
    public final int getSize() {
        return SegmentConstants.SEGMENT_SIZE;
    }

    @Override
    public final void onCancellation(int index, CoroutineContext context) {
        // Indexes from SEGMENT_SIZE upward name the sender side of the same cell, so they are
        // shifted back into cell range before slots is touched.
        boolean isSender = index >= SegmentConstants.SEGMENT_SIZE;
        if (isSender) {
            index -= SegmentConstants.SEGMENT_SIZE;
        }

        slots.get(index * 2);

        while (true) {
            Object state = getState(index);
            if (!(state instanceof PendingWaiter) && !(state instanceof ClosedWaiter)) {
                if (state == SegmentConstants.INTERRUPTED_SEND || state == SegmentConstants.INTERRUPTED_RCV) {
                    setElement(index, null);
                    if (isSender) {
                        this.pool.getClass();
                        return;
                    }
                    return;
                }

                // Another party is part way through resuming this cell, so the loop spins and
                // rereads until the state settles.
                if (state == SegmentConstants.RESUMING_BY_EB || state == SegmentConstants.RESUMING_BY_RCV) {
                    continue;
                }

                if (state == SegmentConstants.CANCELLED ||
                    state == SegmentConstants.POISONED ||
                    state == SegmentConstants.DONE_RCV) {
                    return;
                }

                Checks.unexpectedState(state, "unexpected state: ");
                return;
            }

            Object next = isSender ? SegmentConstants.INTERRUPTED_SEND : SegmentConstants.INTERRUPTED_RCV;
            // A lost race means the state has changed, so the loop classifies the new state
            // instead of overwriting it.
            if (!casState(index, state, next)) {
                continue;
            }

            setElement(index, null);
            releaseSlot(index, !isSender);
            if (isSender) {
                this.pool.getClass();
            }
            return;
        }
    }

    public final boolean casState(int index, Object value, Object newValue) {
        int slotIndex = (index * 2) + 1;
        while (true) {
            AtomicReferenceArray refs = this.slots;
            // compareAndSet compares by reference and is retried only while the state still equals
            // the expected value, so false means another thread really changed it.
            if (refs.compareAndSet(slotIndex, value, newValue)) {
                return true;
            }
            if (refs.get(slotIndex) != value) {
                return false;
            }
        }
    }

    public final Object getState(int index) {
        return this.slots.get((index * 2) + 1);
    }

    /**
     * A receiver cell is recycled by its global number id * SEGMENT_SIZE + index, computed in
     * long; with a size of 32, segment 2 cell 5 gives 69. onSlotCleaned runs for both sides.
     */
    public final void releaseSlot(int index, boolean isReceiver) {
        if (isReceiver) {
            SegmentPool pool = this.pool;
            pool.getClass();
            long segmentSize = SegmentConstants.SEGMENT_SIZE;
            pool.recycle(id * segmentSize + index);
        }
        onSlotCleaned();
    }

    public final void setElement(int index, Object value) {
        this.slots.set(index * 2, value);
    }

    public final void setState(int index, Object value) {
        this.slots.set((index * 2) + 1, value);
    }
}
