/*
 * Builds each hop's request from the media request spec: the method, the caller's headers only on
 * the same origin, then range and encoding on every hop.
 */
package unnamed;

import java.util.Map;

// Puts a media request's method, same-origin headers, range and accepted encoding on each hop's request.
public final class RequestHeaderApplier {
    public final MediaRequestSpec spec;

    public RequestHeaderApplier(MediaRequestSpec spec, MediaDataSource source) {
        this.spec = spec;
    }

    // The caller's headers go only to the media URL's own scheme, host and port.
    public void apply(HttpRequestBuilder builder, boolean sameOrigin) {
        // Method 3 is HEAD; any other value leaves the builder's method as it is.
        if (spec.httpMethod == 3) builder.method = "HEAD";
        if (sameOrigin) {
            for (Map.Entry<String, String> header : spec.httpRequestHeaders.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (spec.position != 0 || spec.length != -1) {
            // Examples: position 100 with length 50 gives "bytes=100-149"; position 100 with
            // length -1 gives the open range "bytes=100-"; position 0 with length -1 sends no
            // Range at all.
            builder.header("Range", "bytes=" + spec.position + "-" + (spec.length != -1 ? String.valueOf(spec.position + spec.length - 1) : ""));
        }
        // Always explicit, so OkHttp never un-gzips and the source sees Content-Encoding itself.
        builder.header("Accept-Encoding", (spec.flags & 1) != 0 ? "gzip" : "identity");
    }
}
