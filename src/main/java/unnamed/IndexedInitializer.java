/*
 * Holds a DeviceInfoCollector as target; every compute call builds a new DeviceCapabilities from
 * its appContext, so any caching is the caller's job.
 */
package unnamed;

import android.content.Context;

// Lazy initializer; kind 2 builds the codec capability checker of a DeviceInfoCollector's context.
final class IndexedInitializer implements ChainHolder {
    public final Object target;

    // The app makes only kind 2.
    IndexedInitializer(int kind, Object target) {
        this.target = target;
    }

    @Override
    public Object compute() {
        return new DeviceCapabilities((Context) ((DeviceInfoCollector) target).appContext);
    }
}
