package unnamed;

/**
 * Holds the thread given at construction and returns it from getThread.
 */
public final class ThreadHolder extends EventLoopImplPlatform {
    public final Thread thread;

    public ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread getThread() {
        return this.thread;
    }
}
