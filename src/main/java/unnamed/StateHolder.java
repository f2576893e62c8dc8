package unnamed;

// State of a host-bound DeviceInfoCollector.
public final class StateHolder {
}
