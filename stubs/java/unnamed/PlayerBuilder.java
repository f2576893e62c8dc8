// Stand-in for the Media3 engine's ExoPlayer.Builder: what PlayerEngine is built from.
package unnamed;

import android.content.Context;

import java.util.Collections;

public final class PlayerBuilder {
    public final Context context;
    public final RendererSetup renderersFactory;
    public TaggedSupplier loadControlSupplier = new TaggedSupplier(1, new BufferLoadControl(new BufferAllocator(),
            50000, 50000, 50000, 50000, 1000, 1000, 2000, 2000, false, Collections.emptyMap()));
    public TaggedSupplier mediaSourceFactorySupplier;
    public boolean built;

    public PlayerBuilder(Context context, RendererSetup renderersFactory) {
        this.context = context;
        this.renderersFactory = renderersFactory;
    }
}
