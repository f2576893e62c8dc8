package unnamed;

// Supplies a track output.
public interface hw {
    jh h();
}
