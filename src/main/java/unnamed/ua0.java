package unnamed;

// Media metadata.
public final class ua0 {
}
