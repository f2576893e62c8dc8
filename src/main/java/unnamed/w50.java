package unnamed;

// A listener event: delivers itself to one listener.
public interface w50 {
    void a(Object listener);
}
