/*
 * ValuePair specialised to two strings; it adds no behaviour.
 */
package unnamed;

// A header key and value (a Pair).
public final class KeyValue extends ValuePair {
    public KeyValue(String key, String value) {
        super(key, value);
    }
}
