package unnamed;

// A media period: the sample queues of its tracks and the state of their loading.
public final class ChunkLoader {
    public final SampleQueue[] sampleQueues;
    public final DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy;
    public final int queueIndex;
    public final LoadingState loadingState = new LoadingState();
    public final boolean[] formatNotified;
    public boolean loadingFinished;
    public long pendingResetPositionUs = -9223372036854775807L;
    public boolean pendingDeferredRetry;

    public ChunkLoader(SampleQueue[] sampleQueues, DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy, int queueIndex) {
        this.sampleQueues = sampleQueues;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.queueIndex = queueIndex;
        this.formatNotified = new boolean[sampleQueues.length];
    }

    public boolean isPendingReset() {
        return pendingResetPositionUs != -9223372036854775807L;
    }

    // The first read or skip of a track announces it.
    public void prepareTrack(int track) {
        formatNotified[track] = true;
    }

    // A deferred retry restarts from 0 once a track runs dry.
    public void handleEmptyRead(int track) {
        if (pendingDeferredRetry && !sampleQueues[track].isReady(false)) {
            pendingDeferredRetry = false;
            pendingResetPositionUs = 0L;
        }
    }
}
