/*
 * Stores kind for subclasses, which supply the compare method.
 */
package unnamed;

import java.util.Comparator;

// Base of the orderings; kind only picks the constructor.
public abstract class ComparatorBase implements Comparator {
    public final int kind;

    public ComparatorBase(int kind) {
        this.kind = kind;
    }
}
