package unnamed;

// The outputs caption samples go to.
public final class po0 {
    public final SampleQueue[] c;

    public po0(SampleQueue[] c) {
        this.c = c;
    }
}
