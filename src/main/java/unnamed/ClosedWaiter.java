package unnamed;

// A waiter whose channel was closed while it waited.
public final class ClosedWaiter {
    public final PendingWaiter waiter;

    public ClosedWaiter(PendingWaiter waiter) {
        this.waiter = waiter;
    }
}
