// Stand-in for the Flutter engine's FlutterRenderer: hands out surface producers whose Surfaces
// nothing draws.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class FlutterRenderer {
    public final AtomicLong nextTextureId = new AtomicLong(0);
    public final ArrayList<Producer> producers = new ArrayList<>();

    public TextureRegistry.SurfaceProducer createSurfaceProducer(int lifecycle) {
        Producer producer = new Producer(this, nextTextureId.getAndIncrement());
        producers.add(producer);
        return producer;
    }

    public void cleanupSurfaces() {
        for (Producer p : new ArrayList<>(producers)) {
            if (p.surface != null) {
                p.surface.release();
                p.surface = null;
            }
            p.cleaned = true;
            if (p.callback != null) {
                p.callback.onSurfaceCleanup();
            }
        }
    }

    public void restoreSurfaces() {
        for (Producer p : new ArrayList<>(producers)) {
            p.cleaned = false;
            if (p.callback != null) {
                p.callback.onSurfaceAvailable();
            }
        }
    }

    static final class Producer implements TextureRegistry.SurfaceProducer {
        final FlutterRenderer owner;
        final long id;
        Surface surface;
        Callback callback;
        boolean cleaned;
        boolean released;

        Producer(FlutterRenderer owner, long id) {
            this.owner = owner;
            this.id = id;
        }

        @Override
        public long id() {
            return id;
        }

        @Override
        public void setSize(int width, int height) {
            // Nothing is drawn, so the size is not kept.
        }

        @Override
        public Surface getSurface() {
            if (released || cleaned) {
                return null;
            }
            if (surface == null) {
                surface = new Surface(new SurfaceTexture((int) id));
            }
            return surface;
        }

        @Override
        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        /**
         * Always true here, while Flutter's answer depends on the rendering backend it uses.
         */
        @Override
        public boolean handlesCropAndRotation() {
            return true;
        }

        @Override
        public void release() {
            if (surface != null) {
                surface.release();
                surface = null;
            }
            released = true;
            owner.producers.remove(this);
        }
    }
}
