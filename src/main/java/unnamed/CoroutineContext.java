package unnamed;

// The context a cancellation happens in.
public interface CoroutineContext {
}
