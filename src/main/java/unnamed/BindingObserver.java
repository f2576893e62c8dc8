/*
 * Holds only the DeviceInfoCollector it reports for and has no behaviour of its own.
 */
package unnamed;

// Registered with the host to observe a host-bound DeviceInfoCollector.
public final class BindingObserver {
    public final DeviceInfoCollector owner;

    public BindingObserver(DeviceInfoCollector owner) {
        this.owner = owner;
    }
}
