/*
 * Static helpers of two kinds. The host helpers bring a URL host and port into one comparable form
 * and screen resolved addresses; the Opus helpers turn a packet's TOC byte into a duration and an
 * identification header into decoder setup data.
 */
package unnamed;

import java.net.IDN;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Locale;

// Host and port rules shared by the network policy, and the Opus packet arithmetic of the Ogg reader.
public final class HostNormalizer {
    private static final int[] SILK_FRAME_US = {10000, 20000, 40000, 60000};

    public static int effectivePort(URL url) {
        // getPort is -1 when the URL names no port, so an https URL without one yields 443.
        return url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
    }

    // Strips IPv6 brackets, converts IDN to ASCII and lower-cases, so java.net.URL and OkHttp hosts compare equal.
    public static String normalizeHost(String host) {
        // "[::1]" becomes "::1"; a host with only one bracket is left as it is.
        String h = host.startsWith("[") && host.endsWith("]") ? host.substring(1, host.length() - 1) : host;
        try {
            h = IDN.toASCII(h);
        } catch (IllegalArgumentException ignored) {
        }
        return h.toLowerCase(Locale.ROOT);
    }

    public static boolean isAllowedLocalAddress(InetAddress address) {
        return !address.isAnyLocalAddress() && !address.isMulticastAddress();
    }

    // Opus packet duration in microseconds from its TOC byte (RFC 6716 3.1); second is the frame count byte of code 3.
    public static long readGranule(byte toc, byte second) {
        int config = (toc & 0xFF) >> 3;
        // Example: TOC 0xFC has config 31, so 2500 << 3 = 20000 us; code 0 means one frame, 20000
        // us in all. Config 0 with code 3 gives 10000 us times the low six bits of second.
        int frameUs = config < 12 ? SILK_FRAME_US[config & 3]
                : config < 16 ? ((config & 1) == 0 ? 10000 : 20000)
                : 2500 << (config & 3);
        int code = toc & 3;
        int frames = code == 0 ? 1 : code != 3 ? 2 : second & 0x3F;
        return (long) frames * frameUs;
    }

    // MediaCodec's Opus setup data: the header, then pre-skip and seek pre-roll in ns as native-order longs.
    public static ArrayList buildInitData(byte[] header) {
        // Bytes 10 and 11 form a little-endian count of 48 kHz samples, so the header needs at
        // least 12 bytes; 312 samples becomes 312 * 10^9 / 48000 = 6500000 ns.
        long preSkipSamples = (header[10] & 0xFF) | ((header[11] & 0xFF) << 8);
        ArrayList data = new ArrayList(3);
        data.add(header);
        data.add(nativeLong(preSkipSamples * 1000000000L / 48000));
        data.add(nativeLong(80000000L));
        return data;
    }

    private static byte[] nativeLong(long value) {
        return ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(value).array();
    }
}
