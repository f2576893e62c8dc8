// Stand-in for the Media3 engine's MediaItem: what to play; sources read target.uri.
package unnamed;

public final class MediaEntry {
    public static final int DEFAULT_INDEX = 0;
    public final String mediaId;
    public final ClippingSettings clipping;
    public final MediaSource target;
    public final LiveSettings live;
    public final MediaDetails details;
    public final RequestInfo request;

    public MediaEntry(String mediaId, ClippingSettings clipping, MediaSource target, LiveSettings live,
            MediaDetails details, RequestInfo request) {
        this.mediaId = mediaId;
        this.clipping = clipping;
        this.target = target;
        this.live = live;
        this.details = details;
        this.request = request;
    }
}
