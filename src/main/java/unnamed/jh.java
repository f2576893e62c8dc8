package unnamed;

// A track output with its id.
public final class jh {
    public final int a;

    public jh(int a) {
        this.a = a;
    }
}
