package unnamed;

// The load control a renderer is given.
public interface LoadPolicy {
}
