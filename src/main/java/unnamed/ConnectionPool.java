/*
 * Builds one OkHttp pool that keeps up to maxIdleConnections idle connections alive for five
 * minutes, and wraps that same pool in a QueueHolder; evictAll closes its idle connections.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

// OkHttp ConnectionPool: the connections the clients share.
public final class ConnectionPool {
    public final okhttp3.ConnectionPool real;
    public final QueueHolder queueHolder;

    public ConnectionPool(int maxIdleConnections) {
        this.real = new okhttp3.ConnectionPool(maxIdleConnections, 5, TimeUnit.MINUTES);
        this.queueHolder = new QueueHolder(real);
    }

    public void evictAll() {
        real.evictAll();
    }
}
