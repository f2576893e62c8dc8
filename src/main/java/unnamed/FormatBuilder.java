/*
 * Mutable staging object: set fields, then pass it to new FormatHolder, whose constructor copies
 * every field; FormatHolder.buildUpon fills a fresh one.
 */
package unnamed;

import java.util.List;

// Mutable fields of a FormatHolder. Unknown numbers are -1; Long.MAX_VALUE is the unshifted offset.
public final class FormatBuilder {
    public String sampleMimeType, containerMimeType, codecs, label, language;
    public int width = -1, height = -1, bitrate = -1, channelCount = -1, sampleRate = -1;
    /**
     * Defaults to 0, not -1 like the other numbers.
     */
    public int rotationDegrees;
    public float frameRate = -1f;
    public ColorSpec colorInfo;
    public List initData;
    public MetadataDecoder metadata;
    public long offsetUs = Long.MAX_VALUE;
}
