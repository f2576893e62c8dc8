package unnamed;

// Maps times to stream positions.
public interface SeekTable {
}
