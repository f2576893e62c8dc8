/*
 * Wraps an OkHttp Response, reading status code, body, headers and request once, at construction.
 */
package unnamed;

// OkHttp Response.
public final class HttpResponse {
    public final okhttp3.Response real;
    public final int code;
    public final HttpBody body;
    public final ResponseHeaders headers;
    public final HttpRequest request;

    public HttpResponse(okhttp3.Response real) {
        this.real = real;
        this.code = real.code();
        // Null when OkHttp reports no body, so callers check before reading.
        this.body = real.body() == null ? null : new HttpBody(real.body());
        this.headers = new ResponseHeaders(real.headers());
        this.request = new HttpRequest(real.request());
    }

    // The first value of the header, or null.
    public static String header(HttpResponse response, String name) {
        return response.real.header(name);
    }

    public void close() {
        // Closing the OkHttp response also closes its body's stream.
        real.close();
    }
}
