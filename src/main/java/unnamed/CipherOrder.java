/*
 * Exposes OkHttp's internal comparator for cipher-suite names to code outside its package.
 */
package unnamed;

import java.util.Comparator;

// okhttp3's cipher-suite name order (TLS_ and SSL_ prefixes compare equal).
public final class CipherOrder {
    public static final Comparator<String> COMPARATOR = okhttp3.CipherSuite.Companion.getORDER_BY_NAME$okhttp();
}
