// Stand-in for the Media3 engine's MediaItem: what to play; sources read target.uri.
package unnamed;

public final class MediaEntry {
    public static final int DEFAULT_INDEX = 0;
    public final MediaSource target;

    /**
     * Keeps only target, unlike Media3's MediaItem, which keeps every part.
     */
    public MediaEntry(String mediaId, ClippingSettings clipping, MediaSource target, LiveSettings live,
            MediaDetails details, RequestInfo request) {
        this.target = target;
    }
}
