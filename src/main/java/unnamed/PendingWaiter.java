package unnamed;

// A suspended sender or receiver waiting in a channel cell.
public interface PendingWaiter {
}
