// Stand-in for the Media3 engine's MediaItem.RequestMetadata: empty only.
package unnamed;

/**
 * Media3's RequestMetadata also carries a media URI, search query and extras.
 */
public final class RequestInfo {
    public static final RequestInfo EMPTY = new RequestInfo();
}
