/*
 * Lets a renderer receive typed messages with an arbitrary payload.
 */
package unnamed;

public interface MediaRenderer {
    void handleMessage(int type, Object message);
}
