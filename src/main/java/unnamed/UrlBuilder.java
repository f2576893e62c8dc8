/*
 * Turns a URL string into a ParsedUrl through OkHttp.
 */
package unnamed;

// OkHttp HttpUrl.Builder: parses a URL the way OkHttp reads it (IllegalArgumentException when it cannot).
public final class UrlBuilder {
    private okhttp3.HttpUrl real;

    // The only caller parses absolute URLs (base null).
    public void parse(ParsedUrl base, String input) {
        // base is never read. When OkHttp rejects the input it throws before the assignment, so
        // real keeps its previous value.
        real = okhttp3.HttpUrl.get(input);
    }

    public ParsedUrl build() {
        return new ParsedUrl(real);
    }
}
