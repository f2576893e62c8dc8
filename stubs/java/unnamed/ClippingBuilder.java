// Stand-in for the Media3 engine's MediaItem.ClippingConfiguration.Builder: defaults only.
package unnamed;

public final class ClippingBuilder {
}
