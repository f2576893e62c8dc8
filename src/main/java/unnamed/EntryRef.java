/*
 * Gives a Map.Entry view of one slot of a HashMapBuilder's key and value arrays. Every read goes
 * to the arrays, so later writes show through, and index must still name this entry.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

// A live entry of a HashMapBuilder: reads and writes the map's slot at index.
public final class EntryRef implements Map.Entry {
    public final HashMapBuilder map;
    public final int index;

    public EntryRef(HashMapBuilder map, int index) {
        this.map = map;
        this.index = index;
    }

    @Override
    public final Object getKey() {
        return map.keys[index];
    }

    @Override
    public final Object getValue() {
        return map.values[index];
    }

    @Override
    public final Object setValue(Object value) {
        // The mutability check comes before the write, so a frozen map throws and keeps its value.
        map.checkIsMutable();
        Object old = map.values[index];
        map.values[index] = value;
        return old;
    }

    @Override
    public final boolean equals(Object obj) {
        // Follows the Map.Entry contract, so this equals any entry with an equal key and value.
        return obj instanceof Map.Entry other && Objects.equals(other.getKey(), getKey())
                && Objects.equals(other.getValue(), getValue());
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
