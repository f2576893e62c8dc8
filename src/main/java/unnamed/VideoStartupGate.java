/*
 * Mutable flags shared by the player and its analytics listener.
 */
package unnamed;

// Whether the current surface has shown a first frame, and since when the session waits for one.
final class VideoStartupGate {
    public boolean firstFrameRendered;
    /**
     * null means no wait is running; the first-frame callback resets it to null.
     */
    public Long waitingSinceMs;

    // The app makes only kind 0.
    VideoStartupGate(int kind) {
    }
}
