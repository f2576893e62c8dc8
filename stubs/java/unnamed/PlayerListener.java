// Stand-in for the Media3 engine's Player.Listener: the callbacks the app's player listener overrides.
package unnamed;

/**
 * Abstract here; Media3's Player.Listener gives every callback an empty default body.
 */
public interface PlayerListener {
    void onCues(CueGroup cueGroup);

    void onVideoSizeChanged(VideoDimensions videoSize);

    void onPlayerError(PlayerError playerError);

    // Media3's onEvents: called once after every batch of events.
    void onPlaybackStateChanged(PlayerControl player, PlayerEvents events);
}
