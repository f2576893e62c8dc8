// Stand-in for the Media3 engine's DefaultRenderersFactory (and RendererConfiguration): renderer options.
package unnamed;

import android.content.Context;

/**
 * Media3 sets these through setters like setEnableDecoderFallback and builds the renderers.
 */
public final class RendererSetup {
    public Context context;
    public CodecAdapterFactory codecFactory;
    public boolean decoderFallbackEnabled;
}
