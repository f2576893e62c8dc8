/*
 * Each iterator call restarts from source, so the limit applies per pass; count 0 gives nothing
 * and a negative count makes take throw IllegalArgumentException.
 */
package unnamed;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import java.util.Iterator;

// Kotlin TakeSequence: the first count elements of source.
public final class LimitedSequence implements Sequence {
    public final Sequence source;
    public final int count;

    public LimitedSequence(Sequence source, int count) {
        this.source = source;
        this.count = count;
    }

    @Override
    public Iterator iterator() {
        return SequencesKt.take(source, count).iterator();
    }
}
