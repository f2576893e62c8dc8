package unnamed;

// A media load's info.
public final class h60 {
}
