/*
 * Reordering these constants would put them out of step with those labels.
 */
package unnamed;

// Video start-up states sent as "videoStartup"; the order is the one FlutterVideoPlayer's labels follow.
public enum VideoStartupState {
    waiting,
    stalled,
    ready,
    audioOnly
}
