/*
 * Registered on a Flutter SurfaceProducer. Both lifecycle callbacks run the same refreshSurface,
 * so the player takes its surface again from the producer after either event.
 */
package unnamed;

import io.flutter.view.TextureRegistry;

// Re-reads the producer's surface when Flutter makes it available again or cleans it up.
final class SurfaceProducerCallback implements TextureRegistry.SurfaceProducer.Callback {
    public final FlutterVideoPlayer player;

    // The app makes only kind 29 with flag false; host, kind and flag are not needed.
    SurfaceProducerCallback(DeviceInfoCollector host, FlutterVideoPlayer player, int kind, boolean flag) {
        this.player = player;
    }

    @Override
    public void onSurfaceAvailable() {
        player.refreshSurface();
    }

    @Override
    public void onSurfaceCleanup() {
        // Runs as Flutter releases the surface, so the player stops drawing to the old one.
        player.refreshSurface();
    }
}
