// Stand-in for the Flutter engine's TextureRegistry: the surface producer types the app uses.
package io.flutter.view;

import android.view.Surface;

/**
 * Only the SurfaceProducer part of Flutter's registry.
 */
public interface TextureRegistry {
    interface SurfaceProducer {
        long id();

        void release();

        void setSize(int width, int height);

        Surface getSurface();

        void setCallback(Callback callback);

        boolean handlesCropAndRotation();

        interface Callback {
            void onSurfaceAvailable();

            void onSurfaceCleanup();
        }
    }
}
