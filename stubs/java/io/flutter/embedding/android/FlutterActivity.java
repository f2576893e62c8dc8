// Stand-in for the Flutter embedding's FlutterActivity: makes the engine and hands it to the app; no rendering.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    public FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
    }

    /**
     * Empty here, while Flutter's default registers the app's generated plugins.
     */
    public void configureFlutterEngine(FlutterEngine engine) {
    }

    // Flutter resets the surface producers while the app is in the background.
    @Override
    protected void onStop() {
        super.onStop();
        flutterEngine.renderer.cleanupSurfaces();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        flutterEngine.renderer.restoreSurfaces();
    }
}
