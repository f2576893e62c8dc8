/*
 * Value holder for one media source: URI, canonicalized id, stream list, track configurations and
 * duration, all final and compared and hashed by value.
 */
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Objects;

public final class MediaSource {
    public final Uri uri;
    public final String id;
    public final List streams;
    public final VorbisUtil tracks;
    public final long durationUs;

    static {
        HashUtil.reserveKeys(0, 1, 2, 3, 4);
        ByteUtils.reserveKey(5);
        ByteUtils.reserveKey(6);
        ByteUtils.reserveKey(7);
    }

    public MediaSource(Uri uri, String id, ObjectUtils config, List streamKeys, VorbisUtil subtitleConfigurations, long durationUs) {
        this.uri = uri;
        // Canonicalized on entry, so equals and hashCode compare canonical ids.
        this.id = MimeTypes.canonicalize(id);
        this.streams = streamKeys;
        this.tracks = subtitleConfigurations;
        ListBuilder builder = VorbisUtil.builder();

        // Each track entry must be a non-null NoDataSentinel: the cast throws ClassCastException
        // for other types and getClass throws NullPointerException on null, so a bad list fails
        // the constructor.
        for(int i = 0; i < subtitleConfigurations.size(); ++i) {
            NoDataSentinel subtitle = (NoDataSentinel)subtitleConfigurations.get(i);
            subtitle.getClass();
            builder.add(new NoDataSentinel());
        }

        builder.build();
        this.durationUs = durationUs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof MediaSource) {
                MediaSource source = (MediaSource)other;
                if (this.uri.equals(source.uri) && Objects.equals(this.id, source.id) && Objects.equals(null, null) && this.streams.equals(source.streams) && this.tracks.equals(source.tracks) && this.durationUs == source.durationUs) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31, where 961 is 31 squared and 29791 is 31 cubed; a
        // null id adds 0. The final long sum is cast to int, keeping its low 32 bits.
        int result = this.uri.hashCode() * 31;
        String s = this.id;
        int withId = (result + (s == null ? 0 : s.hashCode())) * 29791;
        int withStreams = (this.streams.hashCode() + withId) * 961;
        return (int) ((this.tracks.hashCode() + withStreams) * 31 * 31L + this.durationUs);
    }
}
