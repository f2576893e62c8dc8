/*
 * Holds renderer setup: the application context (null without a context), default settings, a
 * scale factor of 8, and the default fallback strategy, set only when no context was given.
 */
package unnamed;

import android.content.Context;

public final class RendererConfig {

    public final Context appContext;
    public final float scaleFactor;
    public FallbackStrategy fallbackStrategy;
    public FormatReader formatHolder;
    public RendererSettings defaultSettings;

    public RendererConfig(Context context) {
        this.appContext = context != null ? context.getApplicationContext() : null;
        this.defaultSettings = RendererSettings.DEFAULT;
        if (context == null) {
            this.fallbackStrategy = FallbackStrategy.DEFAULT;
        }
        this.scaleFactor = 8.0f;
    }
}
