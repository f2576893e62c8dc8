package unnamed;

// A table of j entries, e per second.
public final class vr {
    public final long e;
    public final long j;

    public vr(long e, long j) {
        this.e = e;
        this.j = j;
    }
}
