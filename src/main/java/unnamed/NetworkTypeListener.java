/*
 * Receives network-type changes as int codes.
 */
package unnamed;

// Receives the network type shown to the user (5 = 4G, 10 = 5G NSA).
public interface NetworkTypeListener {
    void onNetworkTypeChanged(int networkType);
}
