// Stand-in for the Flutter embedding's FlutterPluginBinding: the engine and its texture registry.
package unnamed;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Flutter's binding also gives the application context and binary messenger.
 */
public final class PluginBinding {
    public final FlutterEngine engine;
    public final Object renderer;

    public PluginBinding(FlutterEngine engine) {
        this.engine = engine;
        this.renderer = engine.renderer;
    }
}
