/*
 * Reads bytes from an array through a movable position, with limit starting at the array length.
 * Neither setPosition nor skipBytes checks limit, so callers must keep position in range; past
 * limit, bytesLeft goes negative.
 */
package unnamed;

// A byte array read from a position up to a limit.
public final class ByteReader {
    public byte[] data;
    public int position;
    public int limit;

    public ByteReader(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public void readBytes(byte[] dst, int offset, int length) {
        System.arraycopy(data, position, dst, offset, length);
        position += length;
    }
}
