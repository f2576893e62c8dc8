/*
 * Scans a buffer of SEI messages for caption payloads and writes each cc_data block as one sample
 * to every output queue. consume reads each message's type and size and checks that the message
 * ends before limit. On a type-4 payload that opens with the fixed header, it hands the rest to
 * consumeCcData. It then jumps to the message end, however far consumeCcData read.
 */
package unnamed;

import java.util.Arrays;

// Reads CEA-608/708 caption data from H.264 SEI messages (ATSC A/53) into sample outputs.
public final class CeaUtil {
    private static final byte[] CAPTION_HEADER = {(byte) 0xB5, 0, 0x31, 'G', 'A', '9', '4', 3};

    /** Walks the SEI messages in data; each ATSC caption payload goes to consumeCcData. */
    public static void consume(long timeUs, ByteReader data, SampleQueue[] outputs) {
        // A type and a size need at least two bytes.
        while (data.bytesLeft() > 1) {
            int type = readVarint(data);
            int size = readVarint(data);
            int end = data.position + size;
            // readVarint answers -1 when the bytes run out, which ends the scan here.
            if (size < 0 || end > data.limit) {
                return;
            }
            if (type == 4 && size >= CAPTION_HEADER.length
                    && Arrays.equals(data.data, data.position, data.position + CAPTION_HEADER.length,
                            CAPTION_HEADER, 0, CAPTION_HEADER.length)) {
                data.position += CAPTION_HEADER.length;
                consumeCcData(timeUs, data, outputs);
            }
            data.position = end;
        }
    }

    /**
     * Reads cc_data: a count byte (low 5 bits; bit 0x40 is process_cc_data_flag), a reserved byte, then count 3-byte
     * packets, as one sample; with the flag 0 nothing is written.
     */
    public static void consumeCcData(long timeUs, ByteReader data, SampleQueue[] outputs) {
        int header = data.data[data.position];
        int count = header & 0x1F;
        data.position += 2;
        // Example: header 0x43 gives count 3, so 9 packet bytes are copied.
        byte[] packets = Arrays.copyOfRange(data.data, data.position, data.position + count * 3);
        data.position += packets.length;
        if ((header & 0x40) == 0) {
            return;
        }
        for (SampleQueue output : outputs) {
            output.append(timeUs, 1, packets);
        }
    }

    // A run of 0xFF bytes plus the last byte, summed.
    private static int readVarint(ByteReader data) {
        // Example: the bytes FF FF 05 give 255 + 255 + 5 = 515.
        int value = 0;
        int b;
        do {
            if (data.position >= data.limit) {
                return -1;
            }
            b = data.data[data.position++] & 0xFF;
            value += b;
        } while (b == 0xFF);
        return value;
    }
}
