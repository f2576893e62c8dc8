/*
 * Answers three checks of a format against a named decoder with true, false or null.
 * supportsFormat asks Media3's decoder list. supportsSizeAndRate and supportsProfile find the
 * MediaCodecInfo in the lazily built list of every codec and read its capabilities for the
 * format's MIME type. Any failure to find the codec or read its capabilities becomes null, not an
 * exception.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.os.Build;

import java.util.List;

/**
 * What the device's codecs declare about a format, for the decoder diagnostics. Each check answers null
 * when it cannot tell.
 */
public final class DeviceCapabilities {
    public final Context context;
    // Every codec, encoders included (CodecInfoCollector variant 4).
    public final LazyValue codecs = new LazyValue(new CodecInfoCollector(4));

    DeviceCapabilities(Context context) {
        this.context = context;
    }

    public MediaCodecInfo findCodecInfo(String name) {
        for (Object item : (List) codecs.getValue()) {
            MediaCodecInfo info = (MediaCodecInfo) item;
            // getCanonicalName exists from API 29, so older devices match on getName only.
            if (info.getName().equals(name) || Build.VERSION.SDK_INT >= 29 && info.getCanonicalName().equals(name)) {
                return info;
            }
        }
        return null;
    }

    // Media3's own check of the format against the named decoder.
    public Boolean supportsFormat(FormatHolder format, String decoderName, boolean secure) {
        try {
            for (CodecDescriptor decoder : CodecLookup.getDecoderInfos(format.sampleMimeType, secure, false)) {
                if (decoder.name.equals(decoderName)) {
                    return decoder.isFormatSupported(context, format);
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public Boolean supportsSizeAndRate(String decoderName, FormatHolder format) {
        MediaCodecInfo info = findCodecInfo(decoderName);
        if (info == null || format.width <= 0 || format.height <= 0) {
            return null;
        }
        MediaCodecInfo.VideoCapabilities video;
        try {
            // getCapabilitiesForType throws IllegalArgumentException when the codec lacks the MIME
            // type.
            video = info.getCapabilitiesForType(format.sampleMimeType).getVideoCapabilities();
        } catch (RuntimeException e) {
            return null;
        }
        if (video == null) {
            return null;
        }
        // Without a positive frame rate only the size is checked; e.g. 3840x2160 at 0 fps asks
        // isSizeSupported.
        return format.frameRate > 0 ? video.areSizeAndRateSupported(format.width, format.height, format.frameRate)
                : video.isSizeSupported(format.width, format.height);
    }

    // The HEVC profile of the codec string (hvc1.1.* Main, hvc1.2.* Main 10) among the decoder's profiles.
    public Boolean supportsProfile(String decoderName, FormatHolder format) {
        String[] parts = format.codecs != null ? format.codecs.split("\\.") : new String[0];
        // hev1 is accepted like hvc1, and only the profile fields 1 and 2 pass, so
        // Integer.parseInt below can't fail.
        if (parts.length < 2 || !parts[0].equals("hvc1") && !parts[0].equals("hev1")
                || !parts[1].equals("1") && !parts[1].equals("2")) {
            return null;
        }
        int profile = Integer.parseInt(parts[1]);
        MediaCodecInfo info = findCodecInfo(decoderName);
        if (info == null) {
            return null;
        }
        try {
            for (MediaCodecInfo.CodecProfileLevel level : info.getCapabilitiesForType(format.sampleMimeType).profileLevels) {
                // Example: codecs hvc1.2.4.L153 gives profile 2, which is found if any profile
                // level reports 2, MediaCodecInfo's HEVC Main 10 value.
                if (level.profile == profile) {
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
