/*
 * Puts two behaviours on four shared fields. onLoadError, paired with the LoadSource constructor,
 * collects load errors and throws the first one once a deadline passes. createSeekMap,
 * readPosition and seekTo act as a GranuleSeeker over the same long fields and source object.
 */
package unnamed;

import android.os.SystemClock;

// The fields serve several roles, depending on which constructor created the instance.
public final class LoadErrorTracker implements GranuleSeeker {
    public long deadlineMs;
    public long nextCheckMs;
    public Object lastError;
    public Object source;

    public LoadErrorTracker(long start, int length) {
        Preconditions.checkState((PendingEntry) lastError == null);
        this.deadlineMs = start;
        nextCheckMs = start + length;
    }

    public LoadErrorTracker(LoadSource loadSource) {
        this.source = loadSource;
        // Both times start at the unset sentinel, so the first onLoadError decides whether a
        // deadline begins.
        deadlineMs = -9223372036854775807L;
        nextCheckMs = -9223372036854775807L;
    }

    public LoadErrorTracker() {
        super();
    }

    public LoadErrorTracker(String suffix, byte[] input, long capacityEstimate, long freeBytes) {
        this.lastError = suffix;
        this.source = input;
        this.deadlineMs = capacityEstimate;
        this.nextCheckMs = freeBytes;
    }

    public void onLoadError(Exception exc) {
        try {
            long l = SystemClock.elapsedRealtime();
            if (lastError == null) {
                lastError = exc;
            }
            // With no active SessionRegistry sessions, an unset deadline becomes now plus 200 ms;
            // while sessions are active it stays unset and no error is thrown.
            if (deadlineMs == -9223372036854775807L) {
                ((LoadSource) this.source).config.getClass();
                boolean hasIndependentSessions;
                synchronized (SessionRegistry.LOCK) {
                    hasIndependentSessions = SessionRegistry.activeCount > 0;
                }
                if (!hasIndependentSessions)
                    deadlineMs = 200L + l;
            }
            long l2 = deadlineMs;
            if (l2 != -9223372036854775807L && l >= l2) {
                // Later errors ride along as suppressed on the first; the identity check matters
                // because addSuppressed rejects self-suppression. Example: a first error at 1000
                // sets the deadline to 1200, and an error at 1250 throws and resets all three
                // fields.
                if (lastError != exc)
                    ((Exception) lastError).addSuppressed(exc);
                Exception th = (Exception) lastError;
                lastError = null;
                deadlineMs = -9223372036854775807L;
                nextCheckMs = -9223372036854775807L;
                throw th;
            }
            // Before the deadline only the next check time moves, to 50 ms after this error.
            nextCheckMs = l + 50L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public SeekTable createSeekMap() {
        Preconditions.checkState(this.deadlineMs != -1L);
        return new IndexSeekTable((StreamInfo) this.lastError, this.deadlineMs, 1);
    }

    @Override
    public long readPosition(InputSource input) {
        long firstGranulePosition = nextCheckMs;
        if (nextCheckMs >= 0L) {
            this.nextCheckMs = -1L;
            // The stored position is reported once as -(position + 2), so 100 gives -102; later
            // calls return -1 until seekTo sets it again.
            return -(firstGranulePosition + 2L);
        }
        return -1L;
    }

    @Override
    public void seekTo(long targetGranulePosition) {
        this.nextCheckMs = ((long[]) ((FormatReader) source).positions) [ByteUtils.binarySearchFloor((long[]) ((FormatReader) source).positions, targetGranulePosition, true)];
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
