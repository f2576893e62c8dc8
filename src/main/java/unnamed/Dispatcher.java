package unnamed;

import java.util.concurrent.TimeUnit;

// OkHttp ConnectionPool (the builder field named dispatcher): the connections the clients share.
public final class Dispatcher {
    public final okhttp3.ConnectionPool real;
    public final QueueHolder queueHolder;

    public Dispatcher(int maxIdleConnections) {
        this.real = new okhttp3.ConnectionPool(maxIdleConnections, 5, TimeUnit.MINUTES);
        this.queueHolder = new QueueHolder(real);
    }

    public void cancelAll() {
        real.evictAll();
    }
}
