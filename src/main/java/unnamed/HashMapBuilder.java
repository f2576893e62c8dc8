/*
 * Map kept in three parallel arrays indexed by slot: key, value, and a marker that is the key's
 * non-negative hash while live and -1 once removed. New entries append at slot length, so
 * iteration follows insertion order; removed slots stay as holes until put needs room. Lookups
 * scan slots linearly, and after build sets readOnly, put throws.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

// Kotlin's MapBuilder (buildMap): insertion-ordered map over parallel arrays, read-only after build().
public final class HashMapBuilder extends AbstractMap implements MapBuilder, DiagnosticMap, InfoMap {
    public Object[] keys = new Object[8];
    public Object[] values = new Object[8];
    /**
     * Masking with 0x7fffffff keeps live markers non-negative so they never equal -1; a key whose
     * hashCode is -1 is stored as 2147483647.
     */
    public int[] presence = new int[8];
    public int length;
    public int size;
    public int modCount;
    public boolean readOnly;

    public void checkIsMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Leaves a hole instead of shifting, so other entries keep their slots; only compaction in put
     * reclaims it.
     */
    public void removeEntryAt(int i) {
        presence[i] = -1;
        keys[i] = null;
        values[i] = null;
        size--;
        modCount++;
    }

    public HashMapBuilder build() {
        readOnly = true;
        return this;
    }

    private int find(Object key) {
        int h = key == null ? 0 : key.hashCode() & 0x7fffffff;
        for (int i = 0; i < length; i++) {
            // The stored hash is compared first so equals runs only on likely matches; a null key
            // hashes to 0 and matches only a null key.
            if (presence[i] == h && (key == null ? keys[i] == null : key.equals(keys[i]))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object put(Object key, Object value) {
        checkIsMutable();
        int i = find(key);
        // Replacing a value is not structural, so modCount stays unchanged.
        if (i >= 0) {
            Object old = values[i];
            values[i] = value;
            return old;
        }
        if (length == keys.length) {
            // With holes, the full arrays are compacted in place in order: capacity 8, length 8,
            // size 6 moves live entries to slots 0 to 5, nulls 6 and 7, and the new entry lands at
            // 6. Without holes the arrays double from 8 to 16.
            if (size < length) {
                int n = 0;
                for (int j = 0; j < length; j++) {
                    if (presence[j] >= 0) {
                        keys[n] = keys[j];
                        values[n] = values[j];
                        presence[n++] = presence[j];
                    }
                }
                for (int j = n; j < length; j++) {
                    keys[j] = values[j] = null;
                }
                length = n;
                modCount++;
            } else {
                keys = Arrays.copyOf(keys, length * 2);
                values = Arrays.copyOf(values, length * 2);
                presence = Arrays.copyOf(presence, length * 2);
            }
        }
        keys[length] = key;
        values[length] = value;
        presence[length++] = key == null ? 0 : key.hashCode() & 0x7fffffff;
        size++;
        modCount++;
        return null;
    }

    @Override
    public Object get(Object key) {
        int i = find(key);
        return i < 0 ? null : values[i];
    }

    @Override
    public boolean containsKey(Object key) {
        return find(key) >= 0;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                return new HashMapIterator(HashMapBuilder.this, 0);
            }

            @Override
            public int size() {
                return size;
            }
        };
    }
}
