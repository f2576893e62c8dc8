package unnamed;

// Told of a renderer's events.
public interface RendererListener {
}
