/*
 * Robolectric tests for the load-error tracker in its several roles,
 * DefaultLoadErrorHandlingPolicy's retry and fallback rules, and the equality, hashing and derived
 * fields of small value classes. Robolectric's shadowed SystemClock lets the throttle test move
 * time forward in exact steps. Many expected strings join several results, so one assertion checks
 * a whole row of cases.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.ContextWrapper;
import android.net.Uri;
import android.os.SystemClock;
import java.io.*;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

// LoadErrorTracker's roles, DefaultLoadErrorHandlingPolicy and the value classes, as written.
@RunWith(RobolectricTestRunner.class)
public class LoadErrorValuesTest {
    /**
     * The unset time value. Deadlines, check times, end times and retry delays are compared
     * against it.
     */
    static final long UNSET = -9223372036854775807L;

    @Test public void errorThrottle() {
        LoadErrorTracker t = new LoadErrorTracker(new LoadSource(""));
        IOException e1 = new IOException(), e2 = new IOException();
        // The first error only schedules the next check 50 ms ahead.
        t.onLoadError(e1);
        assertEquals(SystemClock.elapsedRealtime() + 50, t.nextCheckMs);
        ShadowSystemClock.advanceBy(Duration.ofMillis(210));
        // After 210 ms, a new error rethrows the first one with the new one suppressed, and resets
        // both times to UNSET.
        assertSame(e1, assertThrows(IOException.class, () -> t.onLoadError(e2)));
        assertTrue(e1.getSuppressed()[0] == e2 && t.deadlineMs == UNSET && t.nextCheckMs == UNSET);
        // Once e2 is recorded afresh and 200 ms pass, a repeat of that same exception is thrown
        // without being added to its own suppressed list.
        t.onLoadError(e2);
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        assertSame(e2, assertThrows(IOException.class, () -> t.onLoadError(e2)));
        assertEquals(0, e2.getSuppressed().length);
    }

    @Test public void seekTableAndGranuleRoles() {
        LoadErrorTracker w = new LoadErrorTracker(100, 20);
        w.lastError = new StreamInfo();
        IndexSeekTable table = (IndexSeekTable) w.createSeekMap();
        assertTrue(table.info == w.lastError && table.firstFrameOffset == 100 && table.kind == 1);
        // readPosition reports -122 on its first call and -1 after that.
        assertEquals("-122 -1", w.readPosition(null) + " " + w.readPosition(null));
        w.deadlineMs = -1;
        // A deadline of -1 makes createSeekMap throw.
        assertThrows(IllegalStateException.class, w::createSeekMap);
        LoadErrorTracker seeker = new LoadErrorTracker();
        FormatReader positions = new FormatReader(0, false);
        positions.positions = new long[] {0, 4096, 8192};
        seeker.source = positions;
        // Seeking to 5000 among positions 0, 4096 and 8192 is read back as -4098.
        seeker.seekTo(5000);
        assertEquals(-4098, seeker.readPosition(null));
    }

    static LoadErrorInfo error(IOException e, int count) { return new LoadErrorInfo(null, e, count); }

    @Test public void retryDelayAndMinimumCount() {
        DefaultLoadErrorHandlingPolicy p = new DefaultLoadErrorHandlingPolicy(-1);
        // With -1 the count depends on the data type: 6 for type 7 and 3 for type 1. An explicit 5
        // overrides that, and the no-argument constructor gives 0 for type 7.
        assertEquals("6 3 5 0", p.getMinimumLoadableRetryCount(7) + " " + p.getMinimumLoadableRetryCount(1) + " "
                + new DefaultLoadErrorHandlingPolicy(5).getMinimumLoadableRetryCount(7) + " "
                + new DefaultLoadErrorHandlingPolicy().getMinimumLoadableRetryCount(7));
        IOException e = new ProtocolFailure(null, 2001);
        // For protocol error 2001 the delay is 0 on the first attempt, 2000 on the third and 5000
        // on the tenth.
        assertEquals("0 2000 5000", p.getRetryDelayMs(error(e, 1)) + " " + p.getRetryDelayMs(error(e, 3)) + " "
                + p.getRetryDelayMs(error(e, 10)));
        for (IOException x : new IOException[] {new ParserException("x"), new FileNotFoundException(),
                new BlockedRequestException(null), new UnrecoverableFailure(null), new ProtocolFailure(null, 2008)}) {
            // Each cause gives UNSET even when wrapped in another IOException, so the whole cause
            // chain is inspected.
            assertEquals(UNSET, p.getRetryDelayMs(error(new IOException(x), 2)));
        }
    }

    @Test public void fallbackChoice() {
        DefaultLoadErrorHandlingPolicy p = new DefaultLoadErrorHandlingPolicy();
        assertFalse(p.isEligibleForFallback(new IOException()));
        String got = "";
        // A row is a status code and the first and third LoadErrorContext counts. 401, or both
        // counts at 1, gives no fallback. A first count of 1 allows only type 2 (60000 ms), and a
        // third count of 1 allows only type 1 (300000 ms). When both are above 1, the preference
        // flag picks the type.
        for (int[] c : new int[][] {{404, 2, 2}, {503, 1, 2}, {503, 2, 1}, {503, 1, 1}, {401, 2, 2}}) {
            for (int preferShort = 0; preferShort < 2; preferShort++) {
                FallbackOption o = p.getFallbackOptions(new LoadErrorContext(c[1], 0, c[2], 0, preferShort == 1),
                        error(new HttpStatusException(c[0], null, null), 1));
                got += o == null ? "- " : o.type + ":" + o.exclusionDurationMs + " ";
            }
        }
        assertEquals("1:300000 2:60000 2:60000 2:60000 1:300000 1:300000 - - - - ", got);
    }

    @Test public void deadKeyCombinesOnce() {
        DefaultLoadErrorHandlingPolicy p = new DefaultLoadErrorHandlingPolicy();
        assertEquals("`\u00E0a", "" + p.combineCharacter(0x80000060) + p.combineCharacter('a') + p.combineCharacter('a'));
    }

    @Test public void valueEqualityAndHashing() {
        CommentFrame c = new CommentFrame("eng", "d", "t");
        // The hash is 31 * running + field, starting from 527 (17 * 31), over language,
        // description and then text.
        int h = 31 * (31 * (527 + "eng".hashCode()) + "d".hashCode());
        assertEquals("COMM: language=eng, description=d, text=t " + (h + "t".hashCode()), c + " " + c.hashCode());
        CommentFrame noText = new CommentFrame("eng", "d", null);
        // A null text adds 0, so the hash stays h, and it still differs from the frame with text.
        assertTrue(noText.equals(new CommentFrame("eng", "d", null)) && !noText.equals(c) && noText.hashCode() == h);
        Mp4AlternateGroup g = new Mp4AlternateGroup(3);
        assertEquals("true false 3 Mp4AlternateGroup: 3", g.equals(new Mp4AlternateGroup(3)) + " "
                + g.equals(new Mp4AlternateGroup(4)) + " " + g.hashCode() + " " + g);
        assertEquals(62197, SupportedFormats.EMPTY.hashCode());
        // The empty set with null equals EMPTY, and a one-element set does not.
        assertEquals(SupportedFormats.EMPTY, new SupportedFormats(new HashSet<>(), null));
        assertNotEquals(SupportedFormats.EMPTY, new SupportedFormats(Collections.singleton("a"), null));
    }

    static MediaSource source(String id, Object... subtitles) {
        return new MediaSource(Uri.parse("http://h/v"), id, null, Arrays.asList(1), VorbisUtil.copyOf(Arrays.asList(subtitles)), 5);
    }

    @Test public void mediaSourceAndSentinel() {
        MediaSource m = source("Video/MP4");
        // The id is lower-cased and a null id stays null. Equality and hashing use the lower-cased
        // id.
        assertEquals("video/mp4 null", m.id + " " + source(null).id);
        assertEquals(source("video/mp4"), m);
        assertEquals(source("video/mp4").hashCode(), m.hashCode());
        // A null subtitle entry makes building the source throw NullPointerException.
        assertThrows(NullPointerException.class, () -> source("a", (Object) null));
        NoDataSentinel x = new NoDataSentinel();
        assertTrue(x.equals(x) && !x.equals("s"));
        // All NoDataSentinel instances are equal and hash alike, so sources holding different
        // sentinels hash the same.
        assertEquals(new NoDataSentinel(), x);
        assertEquals(source("a", new NoDataSentinel()).hashCode(), source("a", x).hashCode());
    }

    @Test public void derivedFields() {
        List<Object> l = new ArrayList<>(Arrays.asList("s1"));
        TimedRange r = new TimedRange(1_000_000, 500_000, l);
        l.add("s2");
        // endUs is 1000000 + 500000. The segments are copied at construction, so s2 added later is
        // absent. An UNSET duration gives an UNSET end.
        assertEquals("1500000 [s1] " + UNSET, r.endUs + " " + r.segments + " " + new TimedRange(0, UNSET, l).endUs);
        RendererConfig none = new RendererConfig(null);
        // A null context leaves appContext null and picks the DEFAULT strategy.
        assertTrue(none.appContext == null && none.fallbackStrategy == FallbackStrategy.DEFAULT);
        RendererConfig withContext = new RendererConfig(new ContextWrapper(RuntimeEnvironment.getApplication()));
        // A given context is stored as its application context, and the strategy is left null.
        assertTrue(withContext.appContext == RuntimeEnvironment.getApplication() && withContext.fallbackStrategy == null);
    }
}
