// Stand-in for the Media3 engine's DefaultMediaCodecAdapterFactory: kept options; no MediaCodec is opened.
package unnamed;

import android.content.Context;

public final class CodecAdapterFactory {
    public final Context context;
    public final int mode;

    public CodecAdapterFactory(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }
}
