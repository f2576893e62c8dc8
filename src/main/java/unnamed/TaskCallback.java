/*
 * Pairs a kind tag with the collector that owns the task; both are fixed at construction.
 */
package unnamed;

// The callback a task reports to its DeviceInfoCollector through.
public final class TaskCallback {
    public final int kind;
    public final DeviceInfoCollector owner;

    public TaskCallback(int kind, DeviceInfoCollector owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
