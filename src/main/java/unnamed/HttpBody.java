/*
 * Thin wrapper whose source returns the wrapped OkHttp body's buffered byte source.
 */
package unnamed;

// OkHttp ResponseBody.
public final class HttpBody {
    public final okhttp3.ResponseBody real;

    public HttpBody(okhttp3.ResponseBody real) {
        this.real = real;
    }

    public okio.BufferedSource source() {
        return real.source();
    }
}
