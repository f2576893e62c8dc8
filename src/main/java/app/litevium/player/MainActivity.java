/*
 * Hosts the Flutter engine and sets up its platform channels when the engine is configured. The
 * main method channel goes to a ChannelHandler of kind 19 that holds this activity, and a
 * DeviceInfoCollector is built over a PluginBinding of the engine. pendingPickResult holds the
 * MethodResult of a pick, and the activity result for request code 41 answers it with the picked
 * URI string or null.
 */
package app.litevium.player;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;

import unnamed.CallChannel;
import unnamed.ChannelHandler;
import unnamed.DeviceInfoCollector;
import unnamed.PluginBinding;
import unnamed.MethodResult;

/**
 * The app's one activity: registers the main channel (ChannelHandler kind 19) and the media3 channel
 * (DeviceInfoCollector), and answers the probe-video picker.
 */
public final class MainActivity extends FlutterActivity {
    /**
     * Taken and cleared before it is answered, so each pick is answered at most once.
     */
    public MethodResult pendingPickResult;
    public final int pickRequestCode = 41;
    /**
     * Written by BackgroundTask after the PEM file is saved.
     */
    public File mediaTrustFile;
    public Integer savedSystemBarsBehavior;
    public Integer savedSystemUiVisibility;
    public Integer savedOrientation;

    // Same TV rule as DeviceInfoCollector's device type row.
    public boolean isTelevision() {
        PackageManager packageManager = getPackageManager();
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION || packageManager.hasSystemFeature("android.software.leanback");
    }

    @Override
    public void configureFlutterEngine(FlutterEngine engine) {
        new CallChannel(engine.messenger, "app.litevium.player/main").setHandler(new ChannelHandler(19, this));
        new DeviceInfoCollector(this, new PluginBinding(engine));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes belong to the superclass.
        if (requestCode != pickRequestCode) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        MethodResult result = pendingPickResult;
        pendingPickResult = null;
        if (result != null) {
            // A cancelled pick answers null.
            result.success(resultCode == RESULT_OK && data != null && data.getData() != null ? data.getData().toString() : null);
        }
    }
}
