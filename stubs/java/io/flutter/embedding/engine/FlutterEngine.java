// Stand-in for the Flutter engine: only its message channel endpoint and its texture registry.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import unnamed.ChannelMessenger;

/**
 * Built without a Context, unlike Flutter's.
 */
public final class FlutterEngine {
    public final ChannelMessenger messenger = new ChannelMessenger();
    public final FlutterRenderer renderer = new FlutterRenderer();
}
