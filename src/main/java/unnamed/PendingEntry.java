package unnamed;

// An entry still waiting to be written.
public final class PendingEntry {
}
