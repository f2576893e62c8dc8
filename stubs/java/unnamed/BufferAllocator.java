// Stand-in for the Media3 engine's DefaultAllocator: the loaders' 64 KiB read buffers.
package unnamed;

public final class BufferAllocator {
    public final int individualAllocationSize = 65536;

    public byte[] allocate() {
        // A new array, never pooled.
        return new byte[individualAllocationSize];
    }
}
