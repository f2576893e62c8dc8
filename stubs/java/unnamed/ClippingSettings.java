// Stand-in for the Media3 engine's MediaItem.ClippingProperties: defaults only; nothing is clipped.
package unnamed;

public final class ClippingSettings {
    public ClippingSettings(ClippingBuilder builder) {
    }
}
