package unnamed;

// Selection flags (1024 drops text tracks).
public final class xd0 {
    public final int b;

    public xd0(int b) {
        this.b = b;
    }
}
