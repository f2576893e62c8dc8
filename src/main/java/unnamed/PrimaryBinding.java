/*
 * Pairs an int with the collector it belongs to; both are fixed.
 */
package unnamed;

// A value bound to a host-bound DeviceInfoCollector.
public final class PrimaryBinding {
    public final DeviceInfoCollector owner;
    public final int value;

    public PrimaryBinding(DeviceInfoCollector owner, int value) {
        this.owner = owner;
        this.value = value;
    }
}
