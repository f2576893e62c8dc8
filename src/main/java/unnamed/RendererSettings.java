/*
 * Provides a single shared DEFAULT instance of a field-less class.
 */
package unnamed;

public final class RendererSettings {
    public static final RendererSettings DEFAULT = new RendererSettings();
}
