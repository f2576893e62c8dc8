/*
 * Carries a failed media request's headers and the server's Retry-After delay alongside the
 * underlying IOException, which becomes the cause.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

// A network failure of a media request, with the request's diagnostics and the server's Retry-After delay.
public final class MediaNetworkException extends IOException {
    public final Map<String, String> headers;
    /**
     * Null when the server sent no Retry-After delay.
     */
    public final Long retryAfterMs;

    public MediaNetworkException(Map headers, IOException cause, Long retryAfterMs) {
        super(cause);
        this.headers = headers;
        this.retryAfterMs = retryAfterMs;
    }
}
