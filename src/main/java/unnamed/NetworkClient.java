/*
 * Builds two HTTP clients from one base configuration: no proxy, no automatic redirects or
 * connection-failure retries, 8-second connect and 10-second read timeouts, a pool created with 0,
 * and a RetryPolicy(3) interceptor. The primary client adds a ClientListener with the public
 * address filter, and the secondary adds a CookieStore and a listener with the local address
 * filter. The constructor also classifies the base URL's host as local or not. Several volatile
 * fields hold header maps, timestamps and flags read across threads, alongside a lock object and a
 * concurrent key set.
 */
package unnamed;

import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import okhttp3.Dns;

public final class NetworkClient {

    public volatile Long pendingTimestamp;
    public boolean released;
    public volatile boolean running;
    public final URL baseUrl;
    public final URL fallbackUrl;
    public final Dns dns;
    public final AddressFilter addressFilter;
    public final NetworkRetryTracker networkTracker;
    public final long timeoutMillis;
    public final kotlin.jvm.functions.Function0 onFirstData;
    public final AddressFilter cleartextPolicy;
    public final long startTimeMs;
    public final ConcurrentHashMap.KeySetView activeCallKeys;
    public final Object lock;
    public final boolean isLocalHost;
    public final HttpClient primaryClient;
    public final HttpClient secondaryClient;
    public volatile Map cachedHeaders;
    public volatile Map pendingHeaders;
    public final AtomicBoolean firstDataLogged;
    public final Set redirectCodes;
    public volatile boolean dataReceived;
    public volatile Long firstDataAtMs;

    public NetworkClient(
            final URL baseUrl,
            final URL fallbackUrl,
            final NetworkRetryTracker networkTracker,
            final kotlin.jvm.functions.Function0 onFirstData,
            final AddressFilter cleartextPolicy) {
        // The addressFilter field is always this public filter, whatever arguments are passed.
        final PublicAddressFilter addressFilter = PublicAddressFilter.INSTANCE;
        this.baseUrl = baseUrl;
        this.fallbackUrl = fallbackUrl;
        this.dns = Dns.SYSTEM;
        this.addressFilter = addressFilter;
        this.networkTracker = networkTracker;
        // The timeout is fixed at 18 seconds and is not taken from the arguments.
        this.timeoutMillis = 18000L;
        this.onFirstData = onFirstData;
        this.cleartextPolicy = cleartextPolicy;
        this.startTimeMs = Clock.nowMillis();
        this.activeCallKeys = ConcurrentHashMap.newKeySet();
        this.lock = new Object();

        // A host counts as local when it contains a colon, consists only of digits and dots,
        // has no dot at all, or ends in .local or .localhost
        boolean localHost = false;
        // A null URL or host leaves the flag false.
        if (baseUrl != null) {
            final String host = baseUrl.getHost();
            if (host != null) {
                final String normalizedHost = HostNormalizer.normalizeHost(host);
                localHost = true;
                if (!StringUtils.contains(normalizedHost, ':')) {
                    for (int i = 0; i < normalizedHost.length(); i++) {
                        final char ch = normalizedHost.charAt(i);
                        if (('0' <= ch && ch <= '9') || ch == '.') {
                            continue;
                        }
                        if (StringUtils.contains(normalizedHost, '.')
                                && !StringSearch.endsWith(normalizedHost, ".local", false)
                                && !StringSearch.endsWith(normalizedHost, ".localhost", false)) {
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
        // routeCache is cleared whenever the proxy differs from the builder's current one, and the
        // same check repeats for each listener below.
        if (!Equality.areEqual(proxy, builder1.proxy)) {
            builder1.routeCache = null;
        }
        builder1.proxy = proxy;
        builder1.followRedirects = false;
        builder1.followSslRedirects = false;
        builder1.retryOnConnectionFailure = false;
        final TimeUnit seconds = TimeUnit.SECONDS;
        builder1.connectTimeoutMillis = ConnectionUtils.checkDuration(8L, seconds);
        builder1.readTimeoutMillis = ConnectionUtils.checkDuration(10L, seconds);
        builder1.connectionPool = new ConnectionPool(0);
        final RetryPolicy retryPolicy = new RetryPolicy(3);
        builder1.interceptors.add(retryPolicy);
        // unbound is never stored; it only supplies builder2 and builder3.
        final HttpClient unbound = new HttpClient(builder1);

        final HttpClientBuilder builder2 = unbound.newBuilder();
        final ClientListener listener = new ClientListener(this, addressFilter);
        if (listener != builder2.listener) {
            builder2.routeCache = null;
        }
        builder2.listener = listener;
        this.primaryClient = new HttpClient(builder2);

        final HttpClientBuilder builder3 = unbound.newBuilder();
        final CookieStore cookieStore = new CookieStore(13);
        // Only the secondary client gets a cookie jar.
        builder3.cookieJar = cookieStore;
        final ClientListener fallbackListener = new ClientListener(this, LocalAddressFilter.INSTANCE);
        if (fallbackListener != builder3.listener) {
            builder3.routeCache = null;
        }
        builder3.listener = fallbackListener;
        this.secondaryClient = new HttpClient(builder3);

        // Both header maps start as the same empty map.
        this.pendingHeaders = this.cachedHeaders = EmptyMap.INSTANCE;
        this.firstDataLogged = new AtomicBoolean();
        // These are the five HTTP redirect status codes.
        this.redirectCodes = SetFactory.setOf(new Integer[]{301, 302, 303, 307, 308});
    }

    /**
     * Returns the Portuguese words for yes and no.
     */
    public static String formatBoolean(final boolean value) {
        String string;
        if (value) {
            string = "Sim";
        } else {
            string = "N\u00e3o";
        }
        return string;
    }

    public final void evictIdleConnections() {
        // Both clients' pools are cleared, since each client has its own.
        this.primaryClient.connectionPool.evictAll();
        this.secondaryClient.connectionPool.evictAll();
    }

    public final int connectionCount() {
        // Returns the total number of queued connections across both pools.
        final int q1 = this.primaryClient.connectionPool.queueHolder.queue.size();
        final int q2 = this.secondaryClient.connectionPool.queueHolder.queue.size();
        return q1 + q2;
    }
}
