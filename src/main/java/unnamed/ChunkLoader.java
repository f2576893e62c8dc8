/*
 * Holds a media period's per-track sample queues, its load error policy, its queue index and its
 * loading flags; the two track hooks do nothing.
 */
package unnamed;

// A media period: the sample queues of its tracks and the state of their loading.
public final class ChunkLoader {
    public final SampleQueue[] sampleQueues;
    public final DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy;
    public final int queueIndex;
    public final LoadingState loadingState = new LoadingState();
    public boolean loadingFinished;
    /**
     * The starting value is the sentinel that isPendingReset tests for, so a new loader has no
     * reset pending.
     */
    public long pendingResetPositionUs = -9223372036854775807L;

    public ChunkLoader(SampleQueue[] sampleQueues, DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy, int queueIndex) {
        this.sampleQueues = sampleQueues;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.queueIndex = queueIndex;
    }

    public boolean isPendingReset() {
        return pendingResetPositionUs != -9223372036854775807L;
    }

    // No listener here is told of a track's first format.
    public void prepareTrack(int track) {
    }

    // No retry is deferred here, so an empty read restarts nothing.
    public void handleEmptyRead(int track) {
    }
}
