// Stand-in for the Media3 engine's TrackGroup: tracks of one type that play the same content.
package unnamed;

import android.net.Uri;

public final class TrackGroup {
    public final int type;
    public final FormatHolder[] formats;
    public final int length;
    // Media playlist of each track; null = carried in the main stream.
    public final Uri[] uris;
    /**
     * Media3's TrackGroup has no default flag; Format selection flags mark a default track.
     */
    public final boolean isDefault;

    public TrackGroup(int type, FormatHolder[] formats, Uri[] uris, boolean isDefault) {
        this.type = type;
        this.formats = formats;
        this.length = formats.length;
        this.uris = uris;
        this.isDefault = isDefault;
    }
}
