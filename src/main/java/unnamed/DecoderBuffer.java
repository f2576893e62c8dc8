/*
 * Carries one sample's time, flags and bytes; hasFlag needs every bit of its argument to be set.
 */
package unnamed;

// One sample handed to a renderer; flag 4 marks the end of the stream.
public final class DecoderBuffer {
    public long timeUs;
    public int flags;
    public byte[] data;

    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }
}
