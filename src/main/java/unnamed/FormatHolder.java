/*
 * Immutable snapshot of a FormatBuilder: the constructor copies each field out of the builder, and
 * buildUpon copies them back into a fresh builder, so an edit is made as new
 * FormatHolder(holder.buildUpon() with fields changed). A round trip keeps every value. Only
 * references are copied, so the initData list and the colorInfo and metadata objects are shared
 * between a holder and any builder made from it.
 */
package unnamed;

import java.util.List;

// A track's format (Media3 Format): an immutable copy of a FormatBuilder.
public final class FormatHolder {
    public final String sampleMimeType, containerMimeType, codecs, label, language;
    public final int width, height, bitrate, channelCount, sampleRate, rotationDegrees;
    public final float frameRate;
    public final ColorSpec colorInfo;
    public final List initData;
    public final MetadataDecoder metadata;
    public final long offsetUs;

    /**
     * Fields are read once here; later writes to b leave this holder as it was, except changes
     * made inside the shared initData list or other shared objects.
     */
    public FormatHolder(FormatBuilder b) {
        this.sampleMimeType = b.sampleMimeType;
        this.containerMimeType = b.containerMimeType;
        this.codecs = b.codecs;
        this.label = b.label;
        this.language = b.language;
        this.width = b.width;
        this.height = b.height;
        this.rotationDegrees = b.rotationDegrees;
        this.bitrate = b.bitrate;
        this.channelCount = b.channelCount;
        this.sampleRate = b.sampleRate;
        this.frameRate = b.frameRate;
        this.colorInfo = b.colorInfo;
        this.initData = b.initData;
        this.metadata = b.metadata;
        this.offsetUs = b.offsetUs;
    }

    /**
     * Every call returns a new builder, so changing it never alters this holder; a field added to
     * FormatBuilder must be copied both here and in the constructor.
     */
    public FormatBuilder buildUpon() {
        FormatBuilder b = new FormatBuilder();
        b.sampleMimeType = sampleMimeType;
        b.containerMimeType = containerMimeType;
        b.codecs = codecs;
        b.label = label;
        b.language = language;
        b.width = width;
        b.height = height;
        b.rotationDegrees = rotationDegrees;
        b.bitrate = bitrate;
        b.channelCount = channelCount;
        b.sampleRate = sampleRate;
        b.frameRate = frameRate;
        b.colorInfo = colorInfo;
        b.initData = initData;
        b.metadata = metadata;
        b.offsetUs = offsetUs;
        return b;
    }
}
