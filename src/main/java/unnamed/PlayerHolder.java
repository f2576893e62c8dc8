/*
 * Gives an event access to the player it concerns.
 */
package unnamed;

// Holds the player whose media metadata an event reports.
public final class PlayerHolder {
    public final PlayerEngine player;

    public PlayerHolder(PlayerEngine player) {
        this.player = player;
    }
}
