/*
 * Exposes headers by index: for i in 0..size()-1, name(i) and value(i) form one header line, and a
 * repeated name appears once per value.
 */
package unnamed;

// OkHttp Headers.
public final class ResponseHeaders {
    public final okhttp3.Headers real;

    public ResponseHeaders(okhttp3.Headers real) {
        this.real = real;
    }

    public int size() {
        return real.size();
    }

    public String name(int index) {
        return real.name(index);
    }

    public String value(int index) {
        return real.value(index);
    }
}
