package unnamed;

import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class NetworkClient {

    public volatile Long pendingTimestamp;
    public boolean retryEnabled;
    public volatile boolean running;
    public final URL baseUrl;
    public final URL fallbackUrl;
    public final HttpConfig serverConfig;
    public final ConnectionPool connectionPool;
    public final Authenticator authenticator;
    public final long timeoutMillis;
    public final ChainHolder interceptorChain;
    public final ConnectionPool fallbackPool;
    public final long startTimeNanos;
    public final ConcurrentHashMap.KeySetView activeCallKeys;
    public final Object lock;
    public final boolean isLocalHost;
    public final HttpClient primaryClient;
    public final HttpClient secondaryClient;
    public volatile Map cachedHeaders;
    public volatile Map pendingHeaders;
    public final AtomicBoolean cancelled;
    public final Set redirectCodes;

    public NetworkClient(
            final URL baseUrl,
            final URL fallbackUrl,
            final Authenticator authenticator,
            final InterceptorChain interceptorChain,
            final CustomConnectionPool fallbackPool) {
        final DefaultHttpConfig config = HttpConfig.DEFAULT;
        final DefaultPool pool = DefaultPool.INSTANCE;
        this.baseUrl = baseUrl;
        this.fallbackUrl = fallbackUrl;
        this.serverConfig = config;
        this.connectionPool = pool;
        this.authenticator = authenticator;
        this.timeoutMillis = 18000L;
        this.interceptorChain = interceptorChain;
        this.fallbackPool = fallbackPool;
        this.startTimeNanos = Clock.nanoTime();
        this.activeCallKeys = ConcurrentHashMap.newKeySet();
        this.lock = new Object();

        // A host counts as local when it contains a colon, consists only of digits and dots,
        // has no dot at all, or ends in .local or .localhost
        boolean localHost = false;
        if (baseUrl != null) {
            final String host = baseUrl.getHost();
            if (host != null) {
                final String normalizedHost = HostNames.normalize(host);
                localHost = true;
                if (!TextSearch.containsChar(normalizedHost, ':')) {
                    for (int i = 0; i < normalizedHost.length(); i++) {
                        final char ch = normalizedHost.charAt(i);
                        if (('0' <= ch && ch <= '9') || ch == '.') {
                            continue;
                        }
                        if (TextSearch.containsChar(normalizedHost, '.')
                                && !TextSuffix.endsWith(normalizedHost, ".local", false)
                                && !TextSuffix.endsWith(normalizedHost, ".localhost", false)) {
                            localHost = false;
                        }
                        break;
                    }
                }
            }
        }
        this.isLocalHost = localHost;

        final HttpClientBuilder builder1 = new HttpClientBuilder();
        final Unit ignored = Unit.INSTANCE;
        final Proxy proxy = Proxy.NO_PROXY;
        if (!Equality.areEqual(proxy, builder1.proxy)) {
            builder1.routeCache = null;
        }
        builder1.proxy = proxy;
        builder1.followRedirects = false;
        builder1.followSslRedirects = false;
        builder1.retryOnConnectionFailure = false;
        final TimeUnit seconds = TimeUnit.SECONDS;
        builder1.connectTimeoutMillis = Durations.toMillis(8L, seconds);
        builder1.readTimeoutMillis = Durations.toMillis(10L, seconds);
        builder1.dispatcher = new Dispatcher(0);
        final RetryPolicy retryPolicy = new RetryPolicy(3);
        builder1.interceptors.add(retryPolicy);
        final HttpClient unbound = new HttpClient(builder1);

        final HttpClientBuilder builder2 = unbound.newBuilder();
        final ClientListener listener = new ClientListener(this, pool);
        if (listener != builder2.listener) {
            builder2.routeCache = null;
        }
        builder2.listener = listener;
        this.primaryClient = new HttpClient(builder2);

        final HttpClientBuilder builder3 = unbound.newBuilder();
        final CookieStore cookieStore = new CookieStore(13);
        builder3.cookieJar = cookieStore;
        final FallbackPool fbPool = FallbackPool.INSTANCE;
        final ClientListener fallbackListener = new ClientListener(this, fbPool);
        if (fallbackListener != builder3.listener) {
            builder3.routeCache = null;
        }
        builder3.listener = fallbackListener;
        this.secondaryClient = new HttpClient(builder3);

        this.pendingHeaders = this.cachedHeaders = EmptyCollections.EMPTY_MAP;
        this.cancelled = new AtomicBoolean();
        this.redirectCodes = SetFactory.setOf(new Integer[]{301, 302, 303, 307, 308});
    }

    public static String formatBoolean(final boolean value) {
        String string;
        if (value) {
            string = "Sim";
        } else {
            string = "N\u00e3o";
        }
        return string;
    }

    public final void evictAll() {
        this.primaryClient.dispatcher.cancelAll();
        this.secondaryClient.dispatcher.cancelAll();
    }

    public final int queuedCount() {
        final int q1 = ((ConcurrentLinkedQueue) ((QueueHolder) this.primaryClient.dispatcher.queueHolder).queue).size();
        final int q2 = ((ConcurrentLinkedQueue) ((QueueHolder) this.secondaryClient.dispatcher.queueHolder).queue).size();
        return q1 + q2;
    }
}
