package unnamed;

// Maps a time to an index.
public interface gd0 {
    long g(long timeUs);
}
