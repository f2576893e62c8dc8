/*
 * Checks the Opus extractor's header parsing and packet durations, and BitBuffer reading in both
 * bit orders. The Opus tests feed hand-built packets through ByteReader and compare the resulting
 * format fields. The BitBuffer tests trace reads across byte boundaries and the alignment rules
 * that byte-level calls impose.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.*;
import org.junit.Test;

// OggOpusExtractor as written (its hidden headers are empty, so every packet matches) and BitBuffer.
public class OggBitsTest {
    static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    /**
     * Compares initData entries as longs in native byte order.
     */
    static long nativeLong(Object b) { return ByteBuffer.wrap((byte[]) b).order(ByteOrder.nativeOrder()).getLong(); }

    @Test public void opusHeaderSetsFormatOnce() throws Exception {
        OggOpusExtractor x = new OggOpusExtractor();
        ClientListener setup = new ClientListener();
        byte[] head = new byte[19];
        head[9] = 2;
        head[10] = 0x38; // pre-skip 312
        head[11] = 1;
        assertTrue(x.readHeaders(new ByteReader(head), 0, setup));
        FormatHolder f = (FormatHolder) setup.format;
        // 6500000 is the pre-skip of 312 samples at 48000 Hz expressed in nanoseconds: 312 * 1e9 /
        // 48000.
        assertEquals("audio/opus audio/ogg 2 48000 6500000 80000000", f.sampleMimeType + " " + f.containerMimeType
                + " " + f.channelCount + " " + f.sampleRate + " " + nativeLong(f.initData.get(1)) + " " + nativeLong(f.initData.get(2)));
        assertArrayEquals(head, (byte[]) f.initData.get(0));
        // A later packet leaves the format alone, and the same holder stays set.
        assertTrue(x.readHeaders(new ByteReader(new byte[12]), 0, setup));
        assertSame(f, setup.format);
        // A 9-byte packet is too short to reach index 9, where the channel count sits.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> x.readHeaders(new ByteReader(new byte[9]), 0, setup));
    }

    @Test public void opusDurationIsSampleCount() {
        OggOpusExtractor x = new OggOpusExtractor();
        x.sampleRate = 48000;
        // Durations are in 48 kHz samples: 0xFC is one 960-sample frame, 0x03 with a count of 4 in
        // its second byte is four 480-sample frames, and 0x69 is two 960-sample frames.
        assertEquals("960 1920 1920", x.getDurationUs(new ByteReader(bytes(0xFC))) + " "
                + x.getDurationUs(new ByteReader(bytes(0x03, 0x04))) + " " + x.getDurationUs(new ByteReader(bytes(0x69))));
    }

    @Test public void readsBitsInBothLayouts() {
        BitBuffer msb = new BitBuffer(bytes(0xA5, 0x0F), 2);
        // Most significant bit first: 0xA5 is 1010 0101, so four bits give 10 and the next eight,
        // 0101 followed by 0000 from 0x0F, give 80.
        assertEquals("10 80 12 4", msb.readBits(4) + " " + msb.readBits(8) + " " + msb.getBitPosition() + " " + msb.bitsRemaining());
        BitBuffer lsb = new BitBuffer(bytes(0xA5, 0x0F));
        // Least significant bit first: the low five bits of 0xA5 give 5, and the next five take
        // its top bits 101 plus the low two of 0x0F, giving 5 + 24 = 29.
        assertEquals("5 29 true", lsb.readBits(5) + " " + lsb.readBits(5) + " " + lsb.readBit());
        lsb.skipBits(5);
        // 11 bits read plus 5 skipped reaches the 16-bit end, so one more bit is out of range.
        assertThrows(IllegalStateException.class, () -> lsb.skipBits(1));
    }

    @Test public void longsAndBytes() {
        BitBuffer b = new BitBuffer(bytes(0xA5, 0x0F, 0xF0), 3);
        // After the first bit, the next twelve are 0100 1010 0001, which is 1185; a zero-width
        // read returns 0 and moves nothing.
        assertEquals("true 1185 0 13", b.readBit() + " " + b.readLongBits(12) + " " + b.readBits(0) + " " + b.getBitPosition());
        b.setBitPosition(4);
        byte[] dst = bytes(0, 0x07);
        // Twelve bits from position 4 fill dst[0] with 0x50 and the top nibble of dst[1] with
        // 1111, keeping its low bits 0111, hence 0xF7.
        b.readBytes(dst, 12);
        assertArrayEquals(bytes(0x50, 0xF7), dst);
        b.setBitPosition(6);
        b.readBytes(dst, 4);
        // Four bits from position 6, 01 then 00, land in the top of dst[0], which then reads 0x40.
        assertEquals("64 10", dst[0] + " " + b.getBitPosition());
        b = new BitBuffer(bytes(0x12, 0x34, 0x56, 0x78, 0x9A, 0xFF, 0xFF, 0xFF, 0xFF), 9);
        assertEquals(0x123456789AL, b.readLongBits(40));
        // 32 set bits come back as a positive long, not sign-extended.
        assertEquals(0xFFFFFFFFL, b.readLongBits(32));
    }

    @Test public void skipsAndBounds() {
        BitBuffer b = new BitBuffer(bytes(1, 2, 3, 4, 5), 5);
        b.skipBits(13);
        assertEquals("1 5", b.byteIndex + " " + b.bitIndex);
        // Byte-level calls need byte alignment, and bit 5 of byte 1 is not aligned.
        assertThrows(IllegalStateException.class, b::getByteOffset);
        assertThrows(IllegalStateException.class, () -> b.skipBytes(1));
        assertThrows(IllegalStateException.class, () -> b.copyBytes(new byte[1], 1));
        b.alignToByte();
        byte[] dst = new byte[1];
        b.copyBytes(dst, 1);
        b.skipBytes(2);
        // copyBytes advances the position: 2 after aligning, 3 after copying the value 3, and 5
        // after skipping two, which is the end of the five bytes.
        assertEquals("3 5 0", dst[0] + " " + b.getByteOffset() + " " + b.bitsRemaining());
        assertThrows(IllegalStateException.class, () -> b.skipBytes(1));
        BitBuffer empty = new BitBuffer();
        ByteReader r = new ByteReader(bytes(0xA5, 0x0F));
        r.setPosition(1);
        empty.loadFrom(r);
        // loadFrom takes the bytes from the reader's position 1, here only 0x0F, and reads them
        // most significant bit first, so the top four bits are 0.
        assertEquals("0 4", empty.readBits(4) + " " + empty.bitsRemaining());
    }
}
