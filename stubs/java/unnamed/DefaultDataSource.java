// Stand-in for Media3's DefaultDataSource: picks a reader by the URI's scheme (file, asset, content, else HTTP).
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class DefaultDataSource extends BaseTransferSource {
    public final Context context;
    public final BaseTransferSource httpSource;
    private BaseTransferSource current;

    public DefaultDataSource(Context context, BaseTransferSource httpSource) {
        super(false);
        this.context = context;
        this.httpSource = httpSource;
    }

    @Override
    public long open(MediaRequestSpec spec) throws IOException {
        String scheme = spec.uri.getScheme();
        // Unlike Media3's DefaultDataSource, a file path under /android_asset/ is read as a plain
        // file here, and data, rawresource, android.resource, udp and rtmp URIs all go to
        // httpSource.
        current = scheme == null || scheme.equals("file") ? new LocalDataSource(0, context)
                : scheme.equals("asset") ? new LocalDataSource(1, context)
                : scheme.equals("content") ? new LocalDataSource(2, context)
                : httpSource;
        return current.open(spec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return current.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return current == null ? null : current.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return current == null ? Collections.emptyMap() : current.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        BaseTransferSource source = current;
        current = null;
        if (source != null) source.close();
    }
}
