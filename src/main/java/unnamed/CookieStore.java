/*
 * Keeps cookies in a list guarded by the instance lock. saveFromResponse stores each received
 * cookie after dropping any stored cookie with the same name, domain and path. loadForRequest
 * answers the unexpired cookies that match the URL. In the DRM role, getState and getError both
 * follow only error.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Three roles: the local-origin client's in-memory cookie jar (kind 13), a notification's listener wrapper
 * (observer), and a DRM session's state (error, getState, getError).
 */
public final class CookieStore implements okhttp3.CookieJar {
    public final Observer observer;
    public DrmSessionException error;
    private final List<okhttp3.Cookie> cookies = new ArrayList<>();

    public CookieStore(int kind) {
        this.observer = null;
    }

    public CookieStore(Observer observer) {
        this.observer = observer;
    }

    // A cookie replaces the stored one with the same name, domain and path.
    @Override
    public synchronized void saveFromResponse(okhttp3.HttpUrl url, List<okhttp3.Cookie> received) {
        for (okhttp3.Cookie cookie : received) {
            // Dropping first keeps at most one cookie per name, domain and path, so a newer cookie
            // replaces an older one.
            cookies.removeIf(old -> old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                    && old.path().equals(cookie.path()));
            cookies.add(cookie);
        }
    }

    @Override
    public synchronized List<okhttp3.Cookie> loadForRequest(okhttp3.HttpUrl url) {
        long now = System.currentTimeMillis();
        List<okhttp3.Cookie> matching = new ArrayList<>();
        for (okhttp3.Cookie cookie : cookies) {
            // Expiry is tested against wall-clock time, the unit that Cookie.expiresAt uses.
            if (cookie.expiresAt() > now && cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    // 1 (failed) once an error is set, else 4 (opened).
    public int getState() {
        return error != null ? 1 : 4;
    }

    public DrmSessionException getError() {
        return error;
    }
}
