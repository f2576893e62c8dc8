/*
 * Turns a HttpClientBuilder into a real OkHttp client once, at construction, and keeps a private
 * copy of the settings for newBuilder. Later changes to the original builder reach neither the
 * client nor newBuilder, except through objects shared by reference such as the connection pool.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

// OkHttpClient: built from a HttpClientBuilder, hands its calls on to a real okhttp3 client.
public final class HttpClient {
    public final ConnectionPool connectionPool;
    public final okhttp3.OkHttpClient real;
    private final HttpClientBuilder settings;

    public HttpClient(HttpClientBuilder builder) {
        // The snapshot is taken before anything is read, so newBuilder starts from exactly the
        // settings this client was built with.
        this.settings = new HttpClientBuilder(builder);
        this.connectionPool = builder.connectionPool;
        okhttp3.OkHttpClient.Builder b = new okhttp3.OkHttpClient.Builder()
                .proxy(builder.proxy)
                .followRedirects(builder.followRedirects)
                .followSslRedirects(builder.followSslRedirects)
                .retryOnConnectionFailure(builder.retryOnConnectionFailure)
                .connectTimeout(builder.connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeoutMillis, TimeUnit.MILLISECONDS)
                .connectionPool(builder.connectionPool.real)
                .dns(builder.listener)
                .cookieJar(builder.cookieJar)
                .eventListenerFactory(CallObserver.FACTORY);
        // OkHttp runs application interceptors in the order added, so list order is call order.
        for (Object interceptor : builder.interceptors) {
            b.addInterceptor((okhttp3.Interceptor) interceptor);
        }
        this.real = b.build();
    }

    public HttpClientBuilder newBuilder() {
        return new HttpClientBuilder(settings);
    }
}
