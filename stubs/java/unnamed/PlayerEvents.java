// Stand-in for the Media3 engine's Player.Events: handed to onPlaybackStateChanged after each event batch.
package unnamed;

/**
 * Empty, unlike Media3's Player.Events, which says which events happened.
 */
public final class PlayerEvents {
}
