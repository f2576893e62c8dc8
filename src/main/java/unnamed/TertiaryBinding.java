/*
 * Immutable pairing of an owning collector and an int, both set once.
 */
package unnamed;

// A value bound to a host-bound DeviceInfoCollector.
public final class TertiaryBinding {
    public final DeviceInfoCollector owner;
    public final int value;

    public TertiaryBinding(DeviceInfoCollector owner, int value) {
        this.owner = owner;
        this.value = value;
    }
}
