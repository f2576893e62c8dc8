/*
 * Base node of a segmented list that counts cleaned slots and references to decide when it is
 * removed.
 */
package unnamed;

// A node of a segmented list; removed once all its slots are cleaned and nothing points at it.
public abstract class Segment {
    public final long id;
    public Segment prev;
    /**
     * The number of references to this node; removal needs it to be 0.
     */
    public int pointers;
    public int cleanedSlots;
    public boolean removed;

    public Segment(long id, Segment prev, int pointers) {
        this.id = id;
        this.prev = prev;
        this.pointers = pointers;
    }

    public abstract int getSize();

    public abstract void onCancellation(int index, CoroutineContext context);

    public final synchronized void onSlotCleaned() {
        cleanedSlots++;
        // Example: with a size of 32, the 32nd cleaned slot marks the node removed only if no
        // references remain at that moment.
        if (cleanedSlots == getSize() && pointers == 0) {
            removed = true;
        }
    }
}
