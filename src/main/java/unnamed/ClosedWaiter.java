package unnamed;

// A waiter whose channel was closed while it waited.
public final class ClosedWaiter {
}
