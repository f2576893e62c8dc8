/*
 * Carries the headers of the hop it refused, kept as the passed map.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

// A hop refused because Android does not permit cleartext traffic to its host.
public final class CleartextException extends IOException {
    public final Map<String, String> headers;

    public CleartextException(Map headers) {
        this.headers = headers;
    }
}
