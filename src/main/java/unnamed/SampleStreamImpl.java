/*
 * Sample stream for one track of a ChunkLoader; each read, skip and readiness check goes to that
 * loader's sample queue at index track. Reads and skips first call prepareTrack and report nothing
 * while a reset is pending. An empty result hands control back through handleEmptyRead.
 */
package unnamed;

import java.io.IOException;

public final class SampleStreamImpl implements SampleStream {
    public final ChunkLoader parent;

    public final boolean pinned;

    public final int track;

    public SampleStreamImpl(ChunkLoader parent, int track, boolean pinned) {
        this.parent = parent;
        this.track = track;
        this.pinned = pinned;
    }

    @Override
    public final boolean isReady() {
        ChunkLoader mediaPeriod = this.parent;
        // Ready only when no reset is pending and the track's queue reports ready given
        // loadingFinished.
        return !mediaPeriod.isPendingReset() && mediaPeriod.sampleQueues[this.track].isReady(mediaPeriod.loadingFinished);
    }

    @Override
    public final int getFlags() {
        // Pinned streams report flag value 4, and all others report none.
        return this.pinned ? 4 : 0;
    }

    @Override
    public final void maybeThrowError() {
        try {
            int i = this.track;
            ChunkLoader mediaPeriod = this.parent;
            SampleQueue sampleQueue = mediaPeriod.sampleQueues[i];
            CookieStore drmSession = sampleQueue.session;
            // A DRM session in state 1 fails first, by throwing that session's error.
            if (drmSession != null && drmSession.getState() == 1) {
                DrmSessionException sessionError = sampleQueue.session.getError();
                sessionError.getClass();
                throw sessionError;
            }
            LoadingState loadingState = mediaPeriod.loadingState;
            int minRetryCount = mediaPeriod.loadErrorHandlingPolicy.getMinimumLoadableRetryCount(mediaPeriod.queueIndex);
            IOException fatalError = (IOException) loadingState.fatalError;
            if (fatalError != null) {
                throw fatalError;
            }
            LoadErrorState state = (LoadErrorState) loadingState.errorState;
            if (state != null) {
                // Integer.MIN_VALUE from the policy means the count stored in the error state is
                // used instead. Example: with a minimum of 3, errorCount 4 throws the cause and
                // errorCount 3 does not.
                int i2 = minRetryCount == Integer.MIN_VALUE ? state.minRetryCount : minRetryCount;
                IOException cause = state.cause;
                if (cause != null && state.errorCount > i2) {
                    throw cause;
                }
            }
        } catch (Throwable throwable) {
            // Lets the IOExceptions and the DRM error above escape this method, which declares no
            // checked exceptions.
            throw rethrow(throwable);
        }
    }

    @Override
    public final int skipData(long positionUs) {
        ChunkLoader mediaPeriod = this.parent;
        if (mediaPeriod.isPendingReset()) {
            return 0;
        }
        int i = this.track;
        mediaPeriod.prepareTrack(i);
        SampleQueue sampleQueue = mediaPeriod.sampleQueues[i];
        int skipTo = sampleQueue.skipTo(positionUs, mediaPeriod.loadingFinished);
        sampleQueue.advance(skipTo);
        // Skipping nothing counts as an empty read, in the same way as a read that returns -3.
        if (skipTo == 0) {
            mediaPeriod.handleEmptyRead(i);
        }
        return skipTo;
    }

    @Override
    public final int readData(FormatReader formatReader, DecoderBuffer decoderBuffer, int i) {
        ChunkLoader mediaPeriod = this.parent;
        if (mediaPeriod.isPendingReset()) {
            // -3 means nothing was read; it is returned both while a reset is pending and when the
            // queue is empty.
            return -3;
        }
        int i2 = this.track;
        mediaPeriod.prepareTrack(i2);
        int read = mediaPeriod.sampleQueues[i2].read(formatReader, decoderBuffer, i, mediaPeriod.loadingFinished);
        if (read == -3) {
            mediaPeriod.handleEmptyRead(i2);
        }
        return read;
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
