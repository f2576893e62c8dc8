/*
 * Immutable record holding the Uri of one load.
 */
package unnamed;

import android.net.Uri;

// Media3 LoadEventInfo: the load that failed.
public final class LoadEventInfo {
    public final Uri url;

    public LoadEventInfo(Uri url) {
        this.url = url;
    }
}
