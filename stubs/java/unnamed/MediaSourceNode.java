// Stand-in for the Media3 engine's MediaSource: the progressive source, and the load loop HLS shares.
package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;

public class MediaSourceNode {
    public static final long TIME_UNSET = -9223372036854775807L;
    public final MediaEntry item;
    public final UpstreamFactory dataSourceFactory;
    public final DefaultLoadErrorHandlingPolicy loadErrorPolicy;
    public PlayerInternals internals;
    public volatile boolean released;
    public int errorCount;
    public long lastPositionMs;
    public boolean idle;
    public Uri loadingUri;
    public int loadingType;
    public final Runnable stepper = this::step;

    public MediaSourceNode(MediaEntry item, UpstreamFactory dataSourceFactory, DefaultLoadErrorHandlingPolicy loadErrorPolicy) {
        this.item = item;
        this.dataSourceFactory = dataSourceFactory;
        this.loadErrorPolicy = loadErrorPolicy;
    }

    // The methods below run on the playback thread.
    public void prepare(PlayerInternals internals) {
        this.internals = internals;
        kick();
    }

    public void continueLoading(long positionMs) {
        lastPositionMs = positionMs;
        wake();
    }

    public void seekTo(long positionMs) {
        lastPositionMs = positionMs;
    }

    public void selectionChanged() {
    }

    public final Handler handler() {
        return internals.handler.handler;
    }

    public final void kick() {
        idle = false;
        handler().removeCallbacks(stepper);
        handler().post(stepper);
    }

    public final void wake() {
        if (idle) {
            kick();
        }
    }

    // One load per step; the next step is posted, so messages get in between.
    public final void step() {
        if (released) {
            return;
        }
        try {
            if (loadNext()) {
                errorCount = 0;
                kick();
            } else {
                idle = true;
            }
        } catch (IOException e) {
            loadError(e);
        } catch (RuntimeException e) {
            loadError(new UnrecoverableFailure(e));
        }
    }

    // Progressive: one read of the stream, which no extractor (there are none) recognises.
    protected boolean loadNext() throws IOException {
        // With no extractors this reads at most 64 KiB and then always fails, whereas Media3's
        // progressive source hands the stream to each extractor in turn to find one that reads it.
        load(item.target.uri, 1, 0, false, 65536);
        throw new ParserException("None of the available extractors could read the stream.");
    }

    protected BaseTransferSource newDataSource(int dataType) {
        return ((SessionDataSourceFactory) dataSourceFactory).createDataSource();
    }

    protected int parserErrorCode(int dataType) {
        return 3003;
    }

    // Reads uri to its end (or maxBytes) through the app's data source; returns the bytes when keep.
    public final byte[] load(Uri uri, int dataType, int flags, boolean keep, int maxBytes) throws IOException {
        loadingUri = uri;
        loadingType = dataType;
        BaseTransferSource source = newDataSource(dataType);
        byte[] buffer = internals.engine.loadControl.allocator.allocate();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Every load here starts at position 0 with no request headers, so a retry reads from
            // the start again; Media3's progressive loader resumes from where the last load
            // stopped and asks for Icy metadata.
            source.open(new MediaRequestSpec(uri, 1, Collections.emptyMap(), 0, -1, flags));
            int total = 0;
            int read;
            while (total < maxBytes && (read = source.read(buffer, 0, Math.min(buffer.length, maxBytes - total))) != -1) {
                total += read;
                if (keep) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            source.close();
        }
        return out.toByteArray();
    }

    // The app's policy decides: retry the same load after its delay, or a fatal PlayerError.
    public final void loadError(IOException e) {
        if (released) {
            return;
        }
        errorCount++;
        long delay = loadErrorPolicy.getRetryDelayMs(new LoadErrorInfo(new LoadEventInfo(loadingUri), e, errorCount));
        if (delay != TIME_UNSET && errorCount <= loadErrorPolicy.getMinimumLoadableRetryCount(loadingType)) {
            handler().postDelayed(stepper, delay);
            return;
        }
        released = true;
        int code = e instanceof ParserException ? parserErrorCode(loadingType)
                : e instanceof ProtocolFailure ? ((ProtocolFailure) e).code : e instanceof FileNotFoundException ? 2005 : 2000;
        PlayerError error = new PlayerError("Source error", e, code);
        internals.post(() -> internals.engine.onFatal(error));
    }
}
