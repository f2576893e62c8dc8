/*
 * Gets a connection pool's internal queue of connections through reflection so it can be read
 * directly.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentLinkedQueue;

// RealConnectionPool's connection queue, read from the real pool.
public final class QueueHolder {
    public final ConcurrentLinkedQueue queue;

    public QueueHolder(okhttp3.ConnectionPool pool) {
        try {
            // The private field is looked up on the real pool class and opened for access before
            // it is read.
            Field field = okhttp3.internal.connection.RealConnectionPool.class.getDeclaredField("connections");
            field.setAccessible(true);
            // The field is read from the pool's internal delegate, giving the queue object the
            // pool itself uses.
            this.queue = (ConcurrentLinkedQueue) field.get(pool.getDelegate$okhttp());
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field turns into an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
