/*
 * Provides one shared scheduled executor for header deadlines.
 */
package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;

// The one daemon thread that runs the media requests' header deadlines.
public final class MediaScheduler {
    /**
     * A core size of 1 runs every deadline on the same thread, one at a time.
     */
    public static final ScheduledThreadPoolExecutor EXECUTOR = new ScheduledThreadPoolExecutor(1, runnable -> {
        Thread thread = new Thread(runnable, "media-header-deadline");
        // A daemon thread does not keep the JVM alive on its own.
        thread.setDaemon(true);
        return thread;
    });
}
