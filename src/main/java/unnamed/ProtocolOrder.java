/*
 * Orders TLS version names by plain string comparison.
 */
package unnamed;

import java.util.Comparator;

// TLS version names compare as plain strings.
public final class ProtocolOrder {
    /**
     * Lexicographic, so "TLSv1" sorts before "TLSv1.1" and "TLSv1.2" before "TLSv1.3".
     */
    public static final Comparator<String> COMPARATOR = Comparator.naturalOrder();
}
