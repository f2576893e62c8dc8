package unnamed;

// Observes a MediaNotifier's events.
public interface Observer {
}
