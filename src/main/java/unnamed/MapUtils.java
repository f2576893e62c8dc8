/*
 * Static map helpers; mapOf and plus return LinkedHashMaps.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

// Kotlin buildMap/mapOf/plus: every map here keeps insertion order.
public final class MapUtils {
    public static HashMapBuilder newBuilder() {
        return new HashMapBuilder();
    }

    /**
     * Freezes the builder in place and returns the same object; anything but a HashMapBuilder
     * throws ClassCastException.
     */
    public static <M extends Map> M build(M builder) {
        ((HashMapBuilder) builder).build();
        return builder;
    }

    public static Map mapOf(ValuePair... pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (ValuePair pair : pairs) {
            // A repeated key keeps its first position but takes the later value.
            map.put(pair.first, pair.second);
        }
        return map;
    }

    public static LinkedHashMap plus(Map a, Map b) {
        LinkedHashMap result = new LinkedHashMap(a);
        // On shared keys b's value wins; a's keys keep their place first.
        result.putAll(b);
        return result;
    }
}
