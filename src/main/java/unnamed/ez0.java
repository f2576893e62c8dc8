package unnamed;

// A track group of a tracks.
public final class ez0 {
    public final int a;

    public ez0(int a) {
        this.a = a;
    }
}
