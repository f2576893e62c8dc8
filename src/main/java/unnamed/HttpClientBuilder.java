/*
 * Mutable settings for HttpClient with defaults: redirects followed, retries on, 10-second connect
 * and read timeouts, system DNS, no cookies and a new connection pool.
 */
package unnamed;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

// OkHttpClient.Builder: the settings a HttpClient is built from.
public final class HttpClientBuilder {
    public Proxy proxy;
    public Object routeCache;
    public boolean followRedirects = true;
    public boolean followSslRedirects = true;
    public boolean retryOnConnectionFailure = true;
    public int connectTimeoutMillis = 10000;
    public int readTimeoutMillis = 10000;
    public ConnectionPool connectionPool;
    public final List interceptors = new ArrayList();
    public okhttp3.Dns listener = okhttp3.Dns.SYSTEM;
    public okhttp3.CookieJar cookieJar = okhttp3.CookieJar.NO_COOKIES;

    public HttpClientBuilder() {
        // Each default builder gets its own pool; only copies share one.
        this.connectionPool = new ConnectionPool(5);
    }

    // Copies every setting; the connection pool is shared, as OkHttp's newBuilder does.
    public HttpClientBuilder(HttpClientBuilder from) {
        this.proxy = from.proxy;
        this.routeCache = from.routeCache;
        this.followRedirects = from.followRedirects;
        this.followSslRedirects = from.followSslRedirects;
        this.retryOnConnectionFailure = from.retryOnConnectionFailure;
        this.connectTimeoutMillis = from.connectTimeoutMillis;
        this.readTimeoutMillis = from.readTimeoutMillis;
        this.connectionPool = from.connectionPool;
        // Copies the interceptor entries into this builder's own list, so adding one here leaves
        // the source unchanged; proxy, route cache, DNS and cookie jar are shared by reference.
        this.interceptors.addAll(from.interceptors);
        this.listener = from.listener;
        this.cookieJar = from.cookieJar;
    }
}
