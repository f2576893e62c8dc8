// Stand-in for Media3's BaseDataSource: the data source type the engine stand-in reads through.
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public abstract class BaseTransferSource {
    /**
     * isNetwork is dropped, while Media3 passes it on to transfer listeners.
     */
    protected BaseTransferSource(boolean isNetwork) {
    }

    // Returns the bytes that can be read, or -1 when unknown.
    public abstract long open(MediaRequestSpec spec) throws IOException;

    // Returns -1 at the end.
    public abstract int read(byte[] buffer, int offset, int length) throws IOException;

    public abstract Uri getUri();

    public abstract Map<String, List<String>> getResponseHeaders();

    public abstract void close() throws IOException;

    // Transfer notifications: nothing registers a transfer listener here, so they tell no one.
    protected final void transferInitializing() {
    }

    protected final void transferStarted(MediaRequestSpec spec) {
    }

    protected final void bytesTransferred(int count) {
    }

    protected final void transferEnded() {
    }
}
