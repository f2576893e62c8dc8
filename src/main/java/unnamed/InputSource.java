package unnamed;

// The input an extractor reads.
public interface InputSource {
}
