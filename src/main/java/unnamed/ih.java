package unnamed;

// Consumes SEI or caption bytes at a time.
public interface ih {
    void b(long timeUs, ByteReader data);
}
