/*
 * Static entry points for building, limiting and collecting Kotlin sequences.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import java.util.List;

// Kotlin generateSequence/take/toList.
public final class SequenceUtils {
    /**
     * The sequence ends at the first null that next returns; a null seed gives an empty sequence.
     */
    public static Sequence generateSequence(Object seed, Function1 next) {
        return SequencesKt.generateSequence(seed, next);
    }

    /**
     * Builds a LimitedSequence over source rather than calling Kotlin's take.
     */
    public static LimitedSequence take(Sequence source, int count) {
        return new LimitedSequence(source, count);
    }

    public static List toList(Sequence source) {
        return SequencesKt.toList(source);
    }
}
