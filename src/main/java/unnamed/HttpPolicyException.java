/*
 * IOException that carries only the header map passed in; no message or cause is set.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

// A hop refused by the app's own network policy (InvalidTarget, HttpsSourceDowngrade).
public final class HttpPolicyException extends IOException {
    public final Map<String, String> headers;

    public HttpPolicyException(Map headers) {
        this.headers = headers;
    }
}
