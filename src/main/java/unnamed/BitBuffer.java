/*
 * Reads bit fields from a byte array through a cursor made of a byte index and a bit index (0–7)
 * within that byte, bounded by bufferEnd. Mode 1, set by the array-and-limit and no-argument
 * constructors, reads most-significant bit first. Modes 0 and 2 take the default branches, which
 * read the byte position from bitIndex, the in-byte offset from bufferEnd and the limit from
 * byteIndex, and take bits from the low end of each byte. Every method that moves the cursor
 * finishes with a bounds check, and byte-level methods require the cursor to sit on a byte
 * boundary.
 */
package unnamed;

public final class BitBuffer {
    public byte[] buffer;
    public int byteIndex;
    public int bitIndex;
    public int bufferEnd;
    public final int mode;

    public BitBuffer(final int byteIndex, final int bitIndex) {
        this.mode = 0;
        this.byteIndex = byteIndex;
        this.bitIndex = bitIndex;
        this.buffer = new byte[bitIndex * 2 - 1];
        this.bufferEnd = 0;
    }

    public void checkBounds() {
        final int idx = this.byteIndex;
        boolean ok;
        if (idx >= 0) {
            final int end = this.bufferEnd;
            // The cursor may equal the end only at bit offset zero, so it can rest just past the
            // last byte but never partway into a byte that does not exist.
            if (idx < end || (idx == end && this.bitIndex == 0)) {
                ok = true;
            } else {
                ok = false;
            }
        } else {
            ok = false;
        }
        Preconditions.checkState(ok);
    }

    public int bitsRemaining() {
        // Example: bufferEnd 10, byteIndex 3, bitIndex 5 gives 7 * 8 - 5 = 51 bits left.
        return (this.bufferEnd - this.byteIndex) * 8 - this.bitIndex;
    }

    public void alignToByte() {
        if (this.bitIndex == 0) {
            return;
        }
        // Any unread bits of a partly read byte are dropped rather than consumed.
        this.bitIndex = 0;
        this.byteIndex++;
        this.checkBounds();
    }

    public int getByteOffset() {
        // A byte offset has meaning only at a byte boundary, so this fails when bits of the
        // current byte are already consumed.
        Preconditions.checkState(this.bitIndex == 0);
        return this.byteIndex;
    }

    public int getBitPosition() {
        return this.byteIndex * 8 + this.bitIndex;
    }

    public boolean readBit() {
        switch (this.mode) {
            case 1: {
                final byte b = this.buffer[this.byteIndex];
                // Shifting 128 right by the bit index reads most-significant bit first; bitIndex 2
                // gives mask 32.
                int mask = 128;
                mask >>= this.bitIndex;
                final boolean result = (b & mask) != 0;
                this.advanceBit();
                return result;
            }
            default: {
                // In this branch bufferEnd is the in-byte offset and bitIndex the byte position,
                // and bits come from the low end, so offset 3 tests the bit worth 8.
                final int shift = this.bufferEnd;
                final int b = this.buffer[this.bitIndex] & 255;
                final boolean result = (b >> shift & 1) == 1;
                this.skipBits(1);
                return result;
            }
        }
    }

    public int readBits(final int numBits) {
        switch (this.mode) {
            case 1: {
                int value = 0;
                // Zero must return early because Java masks shift distances to five bits, so -1
                // >>> 32 would keep every bit instead of none.
                if (numBits == 0) {
                    return value;
                }
                // Adding numBits first turns bitIndex into the end position. Each byte crossed is
                // ORed in, shifted left by the bits still to come. Example: bitIndex 6, numBits 12
                // gives 18, then the current byte shifted by 10, the next shifted by 2, and the
                // top 2 bits of the third. The mask removes the six bits already consumed earlier.
                this.bitIndex += numBits;
                while (this.bitIndex > 8) {
                    this.bitIndex -= 8;
                    final int b = this.buffer[this.byteIndex++] & 255;
                    value |= b << this.bitIndex;
                }
                final int spaceInByte = 8 - this.bitIndex;
                final int valueMask = -1 >>> (32 - numBits);
                final int b = this.buffer[this.byteIndex] & 255;
                final int highBits = b >> spaceInByte;
                value = (highBits | value) & valueMask;
                // An end position of exactly 8 means the read finished on a byte edge, so the
                // cursor moves on to the next byte.
                if (this.bitIndex == 8) {
                    this.bitIndex = 0;
                    this.byteIndex++;
                }
                this.checkBounds();
                return value;
            }
            default: {
                int startBit = this.bitIndex;
                final int shift = this.bufferEnd;
                // The first byte supplies the 8 - offset bits above the offset, and each later
                // byte is shifted in above the bits gathered so far. The final mask trims any
                // excess.
                int bitsInBuffer = 8 - shift;
                int remaining = Math.min(numBits, bitsInBuffer);
                final int b0 = this.buffer[startBit++] & 255;
                final int firstMask = 255;
                final int shift2 = 8 - remaining;
                final int firstMasked = firstMask >> shift2;
                int result = (b0 >> shift) & firstMasked;
                while (remaining < numBits) {
                    final int bi = this.buffer[startBit++] & 255;
                    result |= bi << remaining;
                    remaining += 8;
                }
                this.skipBits(numBits);
                final int lenMask = 32 - numBits;
                return result & (-1 >>> lenMask);
            }
        }
    }

    public void readBytes(final byte[] dst, final int bitLimit) {
        // Each output byte joins the current byte shifted left by the bit offset with the top bits
        // of the next byte, so the bit offset is the same after each byte. At offset 0 the next
        // byte is shifted out entirely.
        final int byteCount = bitLimit >> 3;
        for (int i = 0; i < byteCount; ++i) {
            final int cur = this.buffer[this.byteIndex++];
            int shift = this.bitIndex;
            dst[i] = (byte) (cur << shift);
            int nxt = this.buffer[this.byteIndex];
            nxt = nxt & 255;
            shift = 8 - shift;
            nxt = nxt >> shift;
            dst[i] |= nxt;
        }
        shift:
        {
            // For a tail of r bits, 255 >> r clears the top r bits of the last output byte before
            // they are filled. r = 3 keeps mask 0x1F.
            final int remainingBits = bitLimit & 7;
            if (remainingBits == 0) {
                break shift;
            }
            int mask = 255;
            mask >>= remainingBits;
            dst[byteCount] &= mask;
            // When the tail runs past the current byte, the rest of that byte is taken first, and
            // the bit index is lowered by 8 so that the addition below lands inside the next byte.
            if (this.bitIndex + remainingBits > 8) {
                int v = this.buffer[this.byteIndex++] & 255;
                v <<= this.bitIndex;
                dst[byteCount] |= v;
                this.bitIndex -= 8;
            }
            this.bitIndex += remainingBits;
            int b = this.buffer[this.byteIndex] & 255;
            int sh = 8 - this.bitIndex;
            byte adj = (byte) (b >> sh);
            // The tail bits are moved to the top of the output byte, matching the high-first order
            // of the full bytes.
            byte keep = (byte) (adj << (8 - remainingBits));
            dst[byteCount] |= keep;
            if (this.bitIndex == 8) {
                this.bitIndex = 0;
                this.byteIndex++;
            }
            this.checkBounds();
        }
    }

    public long readLongBits(final int numBits) {
        long result;
        // Widths up to 32 need one read. Wider values read the high part first, so 40 bits read 8
        // high bits and then 32 low bits.
        if (numBits <= 32) {
            final long v = this.readBits(numBits);
            result = v & 4294967295L;
            return result;
        }
        long high = this.readBits(numBits - 32);
        high &= 4294967295L;
        long low = this.readBits(32);
        low &= 4294967295L;
        return high << 32 | low;
    }

    public void copyBytes(final byte[] dst, final int bitLimit) {
        Preconditions.checkState(this.bitIndex == 0);
        // The second argument is used here as a byte count for both the copy and the advance.
        System.arraycopy(this.buffer, this.byteIndex, dst, 0, bitLimit);
        this.byteIndex += bitLimit;
        this.checkBounds();
    }

    public void loadFrom(final ByteReader data) {
        this.setBuffer(data.data, data.limit);
        // The reader's position is in bytes, so it is scaled to bits.
        this.setBitPosition(data.position * 8);
    }

    public void setBuffer(final byte[] data, final int limit) {
        this.buffer = data;
        this.byteIndex = 0;
        this.bitIndex = 0;
        this.bufferEnd = limit;
    }

    public void setBitPosition(int bitPosition) {
        // Example: 19 splits into byte 2, bit 3.
        this.byteIndex = bitPosition / 8;
        this.bitIndex = bitPosition - this.byteIndex * 8;
        this.checkBounds();
    }

    public void advanceBit() {
        if (++this.bitIndex == 8) {
            this.bitIndex = 0;
            this.byteIndex++;
        }
        this.checkBounds();
    }

    public void skipBits(int count) {
        switch (this.mode) {
            case 1: {
                // Whole bytes are added first, then the remainder, with a carry when the bit index
                // passes 7. Example: bitIndex 6 plus 5 bits gives 11, so the byte advances and the
                // bit index becomes 3.
                int bytesToAdvance = count / 8;
                this.byteIndex += bytesToAdvance;
                int remainder = count - 8 * bytesToAdvance;
                this.bitIndex += remainder;
                if (this.bitIndex > 7) {
                    this.byteIndex++;
                    this.bitIndex -= 8;
                }
                this.checkBounds();
                break;
            }
            default: {
                int bytesToAdvance = count / 8;
                // This uses the same field roles as the default read branches, and the inline
                // check mirrors checkBounds with those roles swapped.
                int newBit = this.bitIndex + bytesToAdvance;
                this.bitIndex = newBit;
                count += this.bufferEnd;
                count -= bytesToAdvance * 8;
                this.bufferEnd = count;
                if (this.bufferEnd > 7) {
                    this.bitIndex++;
                    this.bufferEnd -= 8;
                }
                int check = this.bitIndex;
                boolean ok;
                if (check >= 0) {
                    int idx = this.byteIndex;
                    if (check < idx || (check == idx && this.bufferEnd == 0)) {
                        ok = true;
                    } else {
                        ok = false;
                    }
                } else {
                    ok = false;
                }
                Preconditions.checkState(ok);
            }
        }
    }

    public void skipBytes(final int bytesToSkip) {
        // Skipping whole bytes is allowed only at a byte boundary.
        Preconditions.checkState(this.bitIndex == 0);
        this.byteIndex += bytesToSkip;
        this.checkBounds();
    }

    public BitBuffer(final byte[] buffer) {
        this.mode = 2;
        this.buffer = buffer;
        // The default branches treat byteIndex as the limit, so it holds the array length while
        // bitIndex and bufferEnd start at zero.
        this.byteIndex = buffer.length;
    }

    public BitBuffer(final byte[] buffer, final int bitLimit) {
        this.mode = 1;
        this.buffer = buffer;
        // The cursor starts at zero, and the end comes from the second argument.
        this.bufferEnd = bitLimit;
    }

    public BitBuffer() {
        this.mode = 1;
        // The buffer starts empty with end 0, so data must be supplied through setBuffer or
        // loadFrom before reading.
        this.buffer = ByteUtils.EMPTY;
    }
}
