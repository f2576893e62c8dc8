// Stand-in for the Media3 engine's DefaultLoadControl: when to keep loading and when to start playing.
package unnamed;

import java.util.Map;

// The pairs are (streaming, local playback); the stand-in uses the streaming values.
public final class BufferLoadControl {
    public final BufferAllocator allocator;
    public final int minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs;
    public boolean isLoading;

    /**
     * Byte targets and prioritizeTimeOverSizeThresholds are ignored, so only buffered time
     * decides, unlike DefaultLoadControl, which also stops at its byte target.
     */
    public BufferLoadControl(BufferAllocator allocator, int minBufferMs, int minBufferLocalMs, int maxBufferMs,
            int maxBufferLocalMs, int bufferForPlaybackMs, int bufferForPlaybackLocalMs,
            int bufferForPlaybackAfterRebufferMs, int bufferForPlaybackAfterRebufferLocalMs,
            boolean prioritizeTimeOverSizeThresholds, Map playerTargetBufferBytes) {
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
    }

    public static void checkAtLeast(int value, int min, String name, String minName) {
        if (value < min) {
            throw new IllegalArgumentException(name + " cannot be less than " + minName);
        }
    }

    // Below the minimum: load; at the maximum: stop; between: keep the previous answer.
    public boolean shouldContinueLoading(long bufferedMs) {
        if (bufferedMs < minBufferMs) {
            isLoading = true;
        } else if (bufferedMs >= maxBufferMs) {
            isLoading = false;
        }
        return isLoading;
    }

    public boolean shouldStartPlayback(long bufferedMs, boolean rebuffering) {
        return bufferedMs >= (rebuffering ? bufferForPlaybackAfterRebufferMs : bufferForPlaybackMs);
    }
}
