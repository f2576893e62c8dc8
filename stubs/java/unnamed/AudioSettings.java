// Stand-in for the Media3 engine's AudioAttributes: only the default.
package unnamed;

public final class AudioSettings {
    public static final AudioSettings DEFAULT = new AudioSettings();
}
