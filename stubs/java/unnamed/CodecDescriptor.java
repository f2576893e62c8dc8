// Stand-in for Media3's MediaCodecInfo: one decoder for one MIME type and what it declares (codec-string profiles are not checked).
package unnamed;

import android.content.Context;
import android.media.MediaCodecInfo;

public final class CodecDescriptor {
    public final String name;
    public final String mimeType;
    public final MediaCodecInfo.CodecCapabilities capabilities;

    public CodecDescriptor(String name, String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
        this.name = name;
        this.mimeType = mimeType;
        this.capabilities = capabilities;
    }

    // The MIME type matches and, for a known size, the size lies within the declared width and height ranges.
    public boolean isFormatSupported(Context context, FormatHolder format) {
        if (format.sampleMimeType == null || !format.sampleMimeType.equalsIgnoreCase(mimeType)) {
            return false;
        }
        MediaCodecInfo.VideoCapabilities video = capabilities.getVideoCapabilities();
        if (video == null || format.width <= 0 || format.height <= 0) {
            return true;
        }
        // Width and height are checked apart and frame rate not at all, while Media3 checks the
        // pair and the rate together.
        return video.getSupportedWidths().contains(format.width) && video.getSupportedHeights().contains(format.height);
    }
}
