/*
 * Bundles a live HTTP response with what is needed to end it: closing releases the response and
 * then runs the releaser that forgets the call, while diagnostics, timing and the Retry-After
 * delay ride along for callers.
 */
package unnamed;

import java.util.Map;

// One media response with its diagnostics, timing and Retry-After delay; closing it also unregisters its call.
public final class MediaResponse {
    public final HttpResponse httpResponse;
    public final ResponseReleaser releaser;
    public final Map<String, String> diagnostics;
    public final HttpTimingListener timing;
    public final Long retryAfterMillis;

    public MediaResponse(HttpResponse httpResponse, ResponseReleaser releaser, Map<String, String> diagnostics,
            HttpTimingListener timing, Long retryAfterMillis) {
        this.httpResponse = httpResponse;
        this.releaser = releaser;
        this.diagnostics = diagnostics;
        this.timing = timing;
        this.retryAfterMillis = retryAfterMillis;
    }

    public void close() {
        // The finally block makes the releaser run even when closing the response throws, so the
        // call is never left registered.
        try {
            httpResponse.close();
        } finally {
            releaser.run();
        }
    }
}
