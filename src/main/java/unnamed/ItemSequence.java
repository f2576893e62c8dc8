package unnamed;

// A Kotlin sequence, so kotlin.sequences functions accept it.
public interface ItemSequence extends kotlin.sequences.Sequence {
}
