/*
 * Unregisters a finished call when run.
 */
package unnamed;

// Kind 0: removes a finished call from its NetworkClient's active calls.
public final class ResponseReleaser implements Runnable {
    public final Object first;
    public final Object second;

    public ResponseReleaser(int kind, Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * first must be the NetworkClient and second the key to drop; the kind argument is not kept.
     */
    @Override
    public void run() {
        ((NetworkClient) first).activeCallKeys.remove(second);
    }
}
