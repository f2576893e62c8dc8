/*
 * Stores the name as the pair's first value and the value as its second.
 */
package unnamed;

// A named diagnostics value (a Pair).
public final class NamedValue extends ValuePair {
    public NamedValue(String name, Object value) {
        super(name, value);
    }
}
