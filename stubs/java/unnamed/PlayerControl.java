// Stand-in for the Media3 engine's Player interface: the player type listeners receive.
package unnamed;

/**
 * Empty here; Media3's Player declares the whole player API.
 */
public interface PlayerControl {
}
