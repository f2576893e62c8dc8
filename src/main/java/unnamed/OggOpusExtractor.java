/*
 * Reads Ogg Opus stream headers into a track format, with readHeaders called once per packet. An
 * identification packet creates the format with the Ogg and Opus MIME types, its channel count and
 * a fixed rate of 48000 Hz. The first comment packet after that, or after a seek that resets
 * headers, merges parsed Vorbis comments into the format as metadata. commentsRead records that
 * the comments were taken, and onSeek clears it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class OggOpusExtractor extends TagParser {
    public static final byte[] identificationHeader = new byte[0];
    public static final byte[] commentHeader = new byte[0];
    public boolean commentsRead;

    /**
     * Compares the next bytes with header without consuming them, because the position is restored
     * after reading; if fewer bytes are left than the header length, there is no match.
     */
    public static boolean matchesHeader(ByteReader reader, byte[] header) {
        if (reader.bytesLeft() < header.length) {
            return false;
        }
        byte[] headerBytes = new byte[header.length];
        int position = reader.position;
        reader.readBytes(headerBytes, 0, header.length);
        reader.setPosition(position);
        return Arrays.equals(headerBytes, header);
    }

    @Override
    public final long getDurationUs(ByteReader byteReader) {
        byte[] data = byteReader.data;
        // The second byte is taken as 0 when the packet holds only one byte.
        long packetDuration = HostNormalizer.readGranule(data[0], data.length > 1 ? data[1] : (byte) 0);
        return this.sampleRate * packetDuration / 1000000L;
    }

    @Override
    public final boolean readHeaders(ByteReader byteReader, long position, ClientListener setupData) throws ParserException {
        if (matchesHeader(byteReader, identificationHeader)) {
            byte[] headerData = Arrays.copyOf(byteReader.data, byteReader.limit);
            // Byte 9 of the identification header, read as an unsigned value through & 255.
            int channelCount = headerData[9] & 255;
            ArrayList buildInitData = HostNormalizer.buildInitData(headerData);
            // A format that is already set is kept, and the identification packet then falls
            // through to return true.
            if (((FormatHolder) setupData.format) == null) {
                FormatBuilder formatBuilder = new FormatBuilder();
                formatBuilder.containerMimeType = MimeTypes.canonicalize("audio/ogg");
                formatBuilder.sampleMimeType = MimeTypes.canonicalize("audio/opus");
                formatBuilder.channelCount = channelCount;
                formatBuilder.sampleRate = 48000;
                formatBuilder.initData = buildInitData;
                setupData.format = new FormatHolder(formatBuilder);
                return true;
            }
        } else if (!matchesHeader(byteReader, commentHeader)) {
            ((FormatHolder) setupData.format).getClass();
            // A packet that matches neither header returns false, and the getClass call above
            // throws if no format has been created yet.
            return false;
        } else {
            ((FormatHolder) setupData.format).getClass();
            if (!this.commentsRead) {
                this.commentsRead = true;
                // Skips 8 bytes ahead of the comment list before parsing it.
                byteReader.skipBytes(8);
                MetadataDecoder metadataDecoder = MetadataLookup.parse(VorbisUtil.parseVorbisComments((String[]) CommentParser.parse(byteReader, false, false).comments));
                if (metadataDecoder != null) {
                    FormatBuilder formatBuilder2 = ((FormatHolder) setupData.format).buildUpon();
                    formatBuilder2.metadata = metadataDecoder.buildMetadata(((FormatHolder) setupData.format).metadata);
                    setupData.format = new FormatHolder(formatBuilder2);
                    return true;
                }
            }
        }
        return true;
    }

    @Override
    public final void onSeek(boolean resetHeaders) {
        super.onSeek(resetHeaders);
        if (resetHeaders) {
            this.commentsRead = false;
        }
    }
}
