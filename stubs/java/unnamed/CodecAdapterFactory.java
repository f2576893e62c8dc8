// Stand-in for the Media3 engine's DefaultMediaCodecAdapterFactory: no MediaCodec is opened, so it holds nothing.
package unnamed;

import android.content.Context;

public final class CodecAdapterFactory {
    public CodecAdapterFactory(Context context, int mode) {
    }
}
