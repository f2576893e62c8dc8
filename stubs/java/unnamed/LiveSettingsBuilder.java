// Stand-in for the Media3 engine's MediaItem.LiveConfiguration.Builder: defaults only.
package unnamed;

public final class LiveSettingsBuilder {
}
