// Stand-in for Media3's DataSpec: what a data source is asked to read.
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class MediaRequestSpec {
    public final Uri uri;
    // 1 GET, 2 POST, 3 HEAD.
    public final int httpMethod;
    public final Map<String, String> httpRequestHeaders;
    public final long position;
    // -1 = to the end.
    public final long length;
    // Flag 1 = gzip allowed.
    public final int flags;

    public MediaRequestSpec(Uri uri, int httpMethod, Map<String, String> httpRequestHeaders, long position, long length, int flags) {
        this.uri = uri;
        this.httpMethod = httpMethod;
        this.httpRequestHeaders = httpRequestHeaders;
        this.position = position;
        this.length = length;
        this.flags = flags;
    }
}
