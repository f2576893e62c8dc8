package unnamed;

// Options a host-bound DeviceInfoCollector is made with.
public final class Options {
}
