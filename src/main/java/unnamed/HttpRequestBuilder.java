/*
 * Collects URL, method, headers and tags, then build assembles one OkHttp request from them.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

// OkHttp Request.Builder.
public final class HttpRequestBuilder {
    public ParsedUrl url;
    public Map<Class<?>, Object> tags = Collections.emptyMap();
    public String method = "GET";
    public final okhttp3.Headers.Builder headers = new okhttp3.Headers.Builder();

    public HttpRequestBuilder header(String name, String value) {
        // set replaces any earlier values of the same name instead of adding another.
        headers.set(name, value);
        return this;
    }

    public HttpRequest build() {
        // url must be set first. The body is always null, so method must be one OkHttp allows
        // without a body, such as GET or HEAD.
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(url.real).headers(headers.build()).method(method, null);
        for (Map.Entry<Class<?>, Object> tag : tags.entrySet()) {
            b.tag((Class<Object>) tag.getKey(), tag.getValue());
        }
        return new HttpRequest(b.build());
    }
}
