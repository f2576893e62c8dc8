/*
 * Wraps a source sequence with a function: kind 0 maps each element, and any other kind drops the
 * elements for which the predicate answers true.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import java.util.Iterator;

// Kotlin TransformingSequence (kind 0) or FilteringSequence keeping elements whose predicate is false (kind 1).
public final class DerivedSequence implements Sequence {
    public final Sequence source;
    public final Function1 function;
    public final int kind;

    public DerivedSequence(Sequence source, Function1 transform) {
        this(source, transform, 0);
    }

    public DerivedSequence(Sequence source, Function1 function, int kind) {
        this.source = source;
        this.function = function;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        // A new pipeline is built on each call, so each iteration starts over from the source.
        return (kind == 0 ? SequencesKt.map(source, function) : SequencesKt.filterNot(source, function)).iterator();
    }
}
