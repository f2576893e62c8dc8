/*
 * Wraps a parsed URL and keeps its text, canonical host and port.
 */
package unnamed;

// OkHttp HttpUrl: canonical host (lower case, IPv6 without brackets, IDN as punycode) and port.
public final class ParsedUrl {
    public final okhttp3.HttpUrl real;
    public final String text;
    public final String host;
    public final int port;

    public ParsedUrl(okhttp3.HttpUrl real) {
        this.real = real;
        // Text, host and port are captured once at construction.
        this.text = real.toString();
        this.host = real.host();
        // When the URL has no explicit port, the scheme's default is used, for example 443 for
        // https.
        this.port = real.port();
    }

    /**
     * Credentials are read from the wrapped URL on each call rather than stored.
     */
    public String username() {
        return real.username();
    }

    public String password() {
        return real.password();
    }
}
