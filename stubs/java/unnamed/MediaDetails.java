// Stand-in for the Media3 engine's MediaMetadata: empty only.
package unnamed;

public final class MediaDetails {
    public static final MediaDetails EMPTY = new MediaDetails();
}
