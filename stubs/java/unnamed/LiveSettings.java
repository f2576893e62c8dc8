// Stand-in for the Media3 engine's MediaItem.LiveConfiguration: defaults only; no live offset control.
package unnamed;

public final class LiveSettings {
    public LiveSettings(LiveSettingsBuilder builder) {
    }
}
