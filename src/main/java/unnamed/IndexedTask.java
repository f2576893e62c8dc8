/*
 * Holds an AtomicBoolean and a ReferenceOwner; run raises the flag, then cancels.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

// Kind 17: a hop's header deadline; marks the hop expired and cancels its call.
final class IndexedTask implements Runnable {
    public final Object first;
    public final Object second;

    IndexedTask(int kind, Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The flag is set before cancel, so once the cancellation surfaces the flag already reads
     * true.
     */
    @Override
    public void run() {
        ((AtomicBoolean) first).set(true);
        ((ReferenceOwner) second).cancel();
    }
}
