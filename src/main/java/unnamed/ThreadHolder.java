package unnamed;

/**
 * Holds the thread given at construction and returns it from u.
 */
public final class ThreadHolder extends uo {
    public final Thread thread;

    public ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread u() {
        return this.thread;
    }
}
