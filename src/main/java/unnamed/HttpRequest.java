/*
 * Wraps an OkHttp Request and parses its URL once, at construction, into a ParsedUrl.
 */
package unnamed;

// OkHttp Request.
public final class HttpRequest {
    public final okhttp3.Request real;
    public final ParsedUrl url;

    public HttpRequest(okhttp3.Request real) {
        this.real = real;
        this.url = new ParsedUrl(real.url());
    }
}
