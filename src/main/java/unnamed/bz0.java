package unnamed;

// A track item and its MIME type g.
public final class bz0 {
    public final String g;

    public bz0(String g) {
        this.g = g;
    }
}
