/*
 * Exercises the renderer base class reading from a sample stream built over a chunk loader with a
 * single sample queue. Each test builds the queue with loader() and wraps it through renderer() or
 * a SampleStreamImpl. It then calls enable, readSource or the stream's own read and skip methods,
 * collecting result codes with reads(). Loader fields such as loadingFinished,
 * pendingResetPositionUs and the error state are set directly between calls to steer what the
 * stream reports.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.function.IntUnaryOperator;
import org.junit.Test;

// BaseRenderer reading a SampleStreamImpl over a ChunkLoader/SampleQueue.
public class RendererStreamTest {
    static final class Renderer extends BaseRenderer {
        int support = 0x1C;
        String reset;
        Renderer() { super(1); }
        public String getName() { return "r"; }
        public boolean isSourceReady() { return false; }
        public boolean isReady() { return true; }
        /**
         * Keeps the last reset's arguments so tests can compare them as one string.
         */
        public void onPositionReset(long p, boolean joining, boolean skipped) { reset = p + " " + joining + " " + skipped; }
        public void prepareResources() {}
        public void render(long a, long b) {}
        public int supportsFormat(FormatHolder f) { return support; }
    }

    static FormatHolder format(long offsetUs) {
        FormatBuilder b = new FormatBuilder();
        b.offsetUs = offsetUs;
        return new FormatHolder(b);
    }

    // One track of format f with samples at 0, 2 s and 4 s.
    static ChunkLoader loader(FormatHolder f, int minRetry) {
        SampleQueue q = new SampleQueue(f);
        for (long t = 0; t <= 4_000_000; t += 2_000_000) q.append(t, 0, null);
        // minRetry goes to the error-handling policy that maybeThrowError consults.
        return new ChunkLoader(new SampleQueue[] {q}, new DefaultLoadErrorHandlingPolicy(minRetry), 1);
    }

    static Renderer renderer(ChunkLoader l) {
        Renderer r = new Renderer();
        // The fourth argument, 1_000_000, becomes the offset added to sample times, as the buffer
        // times in the tests show.
        r.replaceStream(null, new SampleStreamImpl(l, 0, false), 0, 1_000_000, null);
        return r;
    }

    final DecoderBuffer b = new DecoderBuffer();

    // Each read's result, with the buffer time after a -4.
    String reads(IntUnaryOperator read, int flags, int n) {
        String out = "";
        for (int i = 0; i < n; i++) {
            int x = read.applyAsInt(flags);
            out += x == -4 ? x + "@" + b.timeUs + " " : x + " ";
        }
        return out;
    }

    IntUnaryOperator source(Renderer r) { return f -> r.readSource(r.formatHolder, b, f); }

    @Test public void readsStreamWithOffsetToEnd() {
        ChunkLoader l = loader(format(100), 0);
        Renderer r = renderer(l);
        r.enable(3_000_000, false, false);
        assertEquals("3000000 false true", r.reset);
        // Enabling at 3 s drops the 0 s sample; the 2 s and 4 s samples come back shifted by the 1
        // s offset, then -3 while loading continues.
        assertEquals("-5 -4@3000000 -4@5000000 -3 ", reads(source(r), 0, 4));
        // The format's own offset of 100 plus the stream offset gives 1_000_100.
        assertEquals(1_000_100, ((FormatHolder) r.formatHolder.format).offsetUs);
        l.loadingFinished = true;
        // Once loading is finished, an empty stream still reads -3 but now counts as read to its
        // end.
        assertEquals("-3 true", r.readSource(r.formatHolder, b, 0) + " " + r.hasReadStreamToEnd());
    }

    @Test public void readSourceRules() {
        // With offset Long.MAX_VALUE the format is handed over as the same instance, unlike the
        // first test, where the stream offset was added.
        ChunkLoader l = loader(format(Long.MAX_VALUE), 0);
        Renderer r = renderer(l);
        // Reads with flags 1 do not consume: the next flags-0 read returns the 1 s sample again,
        // and readingPositionUs stays 0.
        assertEquals("-5 -4@1000000 0", reads(source(r), 1, 2) + r.readingPositionUs);
        assertSame(l.sampleQueues[0].format, r.formatHolder.format);
        r.readingPositionUs = 9_000_000;
        // readingPositionUs keeps 9000000 after the samples at 1 s and 3 s are read.
        assertEquals("-4@1000000 -4@3000000 9000000", reads(source(r), 0, 2) + r.readingPositionUs);
        l.loadingFinished = true;
        l.sampleQueues[0].advance(1);
        r.streamIsFinal = true;
        // With the last sample consumed, loading finished and the stream final, a flags-1 read
        // still returns -4 and leaves the position at 9000000.
        assertEquals("-4 9000000", r.readSource(r.formatHolder, b, 1) + " " + r.readingPositionUs);
    }

    @Test public void replaceEnableAndFlags() {
        Renderer r = renderer(loader(null, 0));
        r.replaceStream(null, r.sampleStream, 8, 0, null);
        assertEquals(0, r.readingPositionUs);
        r.enable(3_000_000, true, true);
        // Without a format, no -5 comes first: the first read is the 0 s sample, unshifted because
        // the replacing stream has offset 0.
        assertEquals("3000000 true true -4@0 ", r.reset + " " + reads(source(r), 0, 1));
        r.streamIsFinal = true;
        assertThrows(IllegalStateException.class, () -> r.replaceStream(null, null, 0, 0, null));
        assertEquals(0x83, BaseRenderer.combineFlags(1, 2, 0, 0));
        assertTrue(BaseRenderer.isFormatSupported(12, false) && BaseRenderer.isFormatSupported(3, true));
        assertFalse(BaseRenderer.isFormatSupported(3, false));
    }

    @Test public void durationAndRendererException() {
        Renderer r = new Renderer();
        PeriodInfo p = new PeriodInfo();
        p.durationUs = 10_000_000;
        p.adState = new AdState(new AdGroup(5_000_000, 7_000_000));
        r.timeline = new EventListener(new Object[] {"p"}, new PeriodInfo[] {p});
        String got = "";
        // The period lasts 10 s and its ad group spans 5 to 7 s: the first key gets 10000000, the
        // second 7000000 and the third 0.
        for (MediaPeriodKey k : new MediaPeriodKey[] {new MediaPeriodKey("p", -1, -1, -1),
                new MediaPeriodKey("p", 0, 1, -1), new MediaPeriodKey("p", -1, -1, 0)}) {
            r.mediaPeriodId = k;
            r.updateDurationUs();
            got += r.durationUs + " ";
        }
        assertEquals("10000000 7000000 0 ", got);
        r.index = 2;
        Exception e = new Exception();
        FormatHolder f = format(0);
        ResourceFailure x = r.createRendererException(e, f, true, 4001);
        assertTrue(x.getCause() == e && x.rendererFormat == f && x.mediaPeriodId == r.mediaPeriodId);
        assertEquals("1 4001 r 2 4 true", x.type + " " + x.errorCode + " " + x.rendererName + " "
                + x.rendererIndex + " " + x.rendererFormatSupport + " " + x.isRecoverable);
        r.support = 3;
        // Without a format the reported support is still 4, even though supportsFormat now returns
        // 3.
        assertEquals(4, r.createRendererException(e, null, false, 1).rendererFormatSupport);
    }

    @Test public void streamReadsAndSkips() {
        ChunkLoader l = loader(format(0), 0);
        SampleStreamImpl s = new SampleStreamImpl(l, 0, true);
        FormatReader h = new FormatReader(22, false);
        assertEquals("4 true -5 ", s.getFlags() + " " + s.isReady() + " " + reads(f -> s.readData(h, b, f), 0, 1));
        // Flag 2 asks for the format again and consumes no sample.
        assertEquals("-5 ", reads(f -> s.readData(h, b, f), 2, 1));
        // With loading unfinished, skipping to 9 s passes the 0 s and 2 s samples but keeps the 4
        // s one, returning 2.
        assertEquals(2, s.skipData(9_000_000));
        assertEquals("-4@4000000 -3 false", reads(f -> s.readData(h, b, f), 0, 2) + s.isReady());
        l.loadingFinished = true;
        l.sampleQueues[0].append(6_000_000, 0, null);
        // Once loading is finished, the skip may reach the end of the queue and takes the appended
        // 6 s sample.
        assertEquals(1, s.skipData(9_000_000));
        l.sampleQueues[0].append(7_000_000, 0, null);
        // A pending reset halts the stream: not ready, nothing skipped, nothing read.
        l.pendingResetPositionUs = 0;
        assertEquals("false 0 -3", s.isReady() + " " + s.skipData(9_000_000) + " " + s.readData(h, b, 0));
        // A format not yet read makes a stream with no samples ready.
        SampleQueue formatOnly = new SampleQueue(format(0));
        assertTrue(new SampleStreamImpl(new ChunkLoader(new SampleQueue[] {formatOnly}, null, 1), 0, false).isReady());
    }

    /**
     * Returns whatever maybeThrowError throws, or null when it returns normally.
     */
    static Throwable thrown(ChunkLoader l) {
        try {
            new SampleStreamImpl(l, 0, false).maybeThrowError();
            return null;
        } catch (Throwable t) {
            return t;
        }
    }

    @Test public void maybeThrowError() {
        IOException cause = new IOException(), fatal = new IOException();
        ChunkLoader l = loader(null, -1), m = loader(null, Integer.MIN_VALUE);
        // With minRetry -1, an error count of 3 is silent and 4 throws; with Integer.MIN_VALUE, 5
        // is silent and 6 throws.
        l.loadingState.errorState = new LoadErrorState(cause, 3, 5);
        m.loadingState.errorState = new LoadErrorState(cause, 5, 5);
        assertTrue(thrown(l) == null && thrown(m) == null);
        l.loadingState.errorState = new LoadErrorState(cause, 4, 5);
        m.loadingState.errorState = new LoadErrorState(cause, 6, 5);
        assertTrue(thrown(l) == cause && thrown(m) == cause);
        m.loadingState.fatalError = fatal;
        // A fatal loader error is thrown in place of the retryable cause.
        assertSame(fatal, thrown(m));
        CookieStore session = new CookieStore((Observer) null);
        session.error = new DrmSessionException(null);
        m.sampleQueues[0].session = session;
        // An error on the queue's session is thrown even while the fatal error is still set.
        assertSame(session.error, thrown(m));
    }
}
