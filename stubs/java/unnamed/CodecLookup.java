// Stand-in for Media3's MediaCodecUtil decoder lookup: the device's decoders (MediaCodecList) for a MIME type, in list order.
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

public final class CodecLookup {
    public static List<CodecDescriptor> getDecoderInfos(String mimeType, boolean secure, boolean tunneling) {
        ArrayList<CodecDescriptor> decoders = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(mimeType)) {
                    continue;
                }
                MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(type);
                if (secure && !capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback)
                        || tunneling && !capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback)) {
                    continue;
                }
                // Every listed decoder is kept, while Media3 also drops decoders known to
                // misbehave.
                decoders.add(new CodecDescriptor(info.getName(), type, capabilities));
            }
        }
        return decoders;
    }
}
