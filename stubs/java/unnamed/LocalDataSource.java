// Stand-in for Media3's FileDataSource (kind 0), AssetDataSource (1) and ContentDataSource (2).
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class LocalDataSource extends BaseTransferSource {
    public final int kind;
    public final Context context;
    private InputStream input;
    private Uri uri;
    // -1 = unknown.
    private long remaining;

    public LocalDataSource(int kind, Context context) {
        super(false);
        this.kind = kind;
        this.context = context;
    }

    @Override
    public long open(MediaRequestSpec spec) throws IOException {
        transferInitializing();
        uri = spec.uri;
        long available;
        if (kind == 0) {
            File file = new File(uri.getPath());
            // A missing file throws a bare FileNotFoundException here; Media3's FileDataSource
            // wraps it in a FileDataSourceException.
            input = new FileInputStream(file);
            available = file.length() - spec.position;
        } else if (kind == 1) {
            String path = uri.getPath();
            // Only a leading slash is dropped here; Media3's AssetDataSource also strips an
            // /android_asset/ prefix.
            input = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
            available = input.available() - spec.position;
        } else {
            input = context.getContentResolver().openInputStream(uri);
            if (input == null) throw new IOException("No stream for " + uri);
            // The length stays unknown here, where Media3's ContentDataSource takes it from the
            // file descriptor when it can.
            available = -1;
        }
        input.skipNBytes(spec.position);
        remaining = spec.length != -1 ? spec.length : available;
        transferStarted(spec);
        return remaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) return 0;
        if (remaining == 0) return -1;
        int read = input.read(buffer, offset, remaining > 0 ? (int) Math.min(remaining, length) : length);
        if (read < 0) return -1;
        if (remaining > 0) remaining -= read;
        bytesTransferred(read);
        return read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public void close() throws IOException {
        try {
            if (input != null) input.close();
        } finally {
            if (input != null) transferEnded();
            input = null;
            uri = null;
        }
    }
}
