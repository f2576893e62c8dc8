package unnamed;

// A timeline change.
public final class mz0 {
}
