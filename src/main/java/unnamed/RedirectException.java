/*
 * Carries the diagnostics headers of a refused redirect; it has no message or cause.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

// A redirect refused: a cycle, over the limit, or no valid target.
public final class RedirectException extends IOException {
    public final Map<String, String> headers;

    public RedirectException(Map headers) {
        this.headers = headers;
    }
}
