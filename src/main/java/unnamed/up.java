package unnamed;

// Holds the player whose media metadata (N) an event reports.
public final class up {
    public final PlayerEngine a;

    public up(PlayerEngine a) {
        this.a = a;
    }
}
