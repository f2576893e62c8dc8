/*
 * Sends main-channel calls through DartSide and checks the printed replies, each printed as "< n"
 * and its outcome. n counts the calls in the order they were sent, across every run on the same
 * side. Script lines such as qualifiers, pick or strict-activities change the environment without
 * taking a number. Tests keep one DartSide when they need to inspect the activity between runs;
 * otherwise they use DartSide.play for the lines alone.
 */
package app.litevium.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.WindowInsetsController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The main channel (ChannelHandler kind 19) as the launcher drives MainActivity.
@RunWith(RobolectricTestRunner.class)
public class MainChannelTest {
    /**
     * Ends with a space so that a method name and optional argument can be appended directly.
     */
    static final String MAIN = "call app.litevium.player/main ";

    // Runs script lines one by one on a launcher, so the test can look at the activity in between.
    static DartSide run(DartSide side, String... script) throws Exception {
        // Lines run in order, with a single sync after the whole script rather than after each
        // line.
        for (String line : script) {
            side.run(line);
        }
        side.sync(3000);
        return side;
    }

    /**
     * Returns the line right after the echo. If the echo is absent, indexOf gives -1 and the first
     * line comes back; an echo on the last line throws.
     */
    static String after(List<String> lines, String echo) {
        return lines.get(lines.indexOf(echo) + 1);
    }

    // The TV check, and a TV keeps its orientation in fullscreen.
    @Test
    public void isTelevisionFollowsTheConfiguration() throws Exception {
        // Calls: 1 isTelevision before the TV qualifier, 2 an unknown method, 3 isTelevision after
        // it, 4 setFullscreen on the TV.
        DartSide side = run(new DartSide(), MAIN + "isTelevision", MAIN + "isTV", "qualifiers +television",
                MAIN + "isTelevision", MAIN + "setFullscreen true");
        assertTrue(side.lines.containsAll(List.of("< 1 ok false", "< 2 nao-implementado", "< 3 ok true", "< 4 ok true")));
        assertEquals(-1, side.controller.get().getRequestedOrientation());
        // Nothing is saved on a TV, so a later setFullscreen false has nothing to restore.
        assertNull(side.controller.get().savedOrientation);
    }

    // Bars hidden and landscape on a phone, both restored; a second true keeps the first saved values.
    // The rotation that follows keeps the activity, and with it the saved values.
    @Test
    public void fullscreenHidesBarsAndForcesLandscapeOnPhones() throws Exception {
        DartSide side = run(new DartSide(), MAIN + "setFullscreen true");
        MainActivity activity = side.controller.get();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame shows the rotation reached the same activity object, so its saved fields
        // carry over to the later calls.
        assertSame(activity, side.controller.configurationChange(landscape).get());
        WindowInsetsController bars = activity.getWindow().getInsetsController();
        // Read after the first true, so this is the behavior saved from before fullscreen; the
        // later checks compare the restored state against it.
        int behavior = activity.savedSystemBarsBehavior;
        assertEquals(6, activity.getRequestedOrientation());
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, bars.getSystemBarsBehavior());
        // Call 2 repeats true, and call 3 passes a string instead of a boolean, which is refused.
        run(side, MAIN + "setFullscreen true", MAIN + "setFullscreen \"sim\"");
        // Still -1: had the repeated true saved again, this would hold the requested orientation
        // of 6 instead.
        assertEquals(-1, (int) activity.savedOrientation);
        assertEquals(behavior, (int) activity.savedSystemBarsBehavior);
        // Call 4 restores both values and clears savedOrientation.
        run(side, MAIN + "setFullscreen false");
        assertEquals(-1, activity.getRequestedOrientation());
        assertEquals(behavior, bars.getSystemBarsBehavior());
        assertNull(activity.savedOrientation);
        // containsAll ignores order and extra lines; it only checks that each reply appears.
        assertTrue(side.lines.containsAll(List.of("< 1 ok true", "< 2 ok true", "< 3 erro invalid_argument", "< 4 ok false")));
    }

    // The picked URI or null is the reply; a second pick while one is open is busy; no picker app.
    @Test
    public void pickerAnswersPickedUriOrNull() throws Exception {
        String uri = "content://com.android.providers.media.documents/document/video%3A42";
        // Call 1 opens the picker and call 2 arrives while it is open. pick answers call 1, call 3
        // is then cancelled, and after strict-activities calls 4 and 5 find no picker.
        List<String> lines = DartSide.play(List.of(MAIN + "pickProbeVideo", MAIN + "pickProbeVideo", "pick " + uri,
                MAIN + "pickProbeVideo", "pick cancel", "strict-activities", MAIN + "pickProbeVideo",
                MAIN + "pickProbeVideo"));
        assertTrue(lines.containsAll(List.of("< 2 erro picker_busy", "< 1 ok \"" + uri + "\"", "< 3 ok null",
                "< 4 erro picker_unavailable", "< 5 erro picker_unavailable")));
    }

    // The PEM is written once off the main thread, then answered at once; a deleted file is written again.
    @Test
    public void trustFileIsWrittenOnceThenCached() throws Exception {
        DartSide side = run(new DartSide(), MAIN + "mediaTrustFile");
        run(side, MAIN + "mediaTrustFile");
        // The reply to call 2 is used because the file already exists by then.
        String reply = after(side.lines, "> 2 app.litevium.player/main mediaTrustFile null");
        // substring(4) drops "< 2 " so the payload can be compared with call 1's reply.
        // substring(8, length - 1) also drops "ok " and the quotes, leaving the bare path. Both
        // offsets assume one-digit call numbers.
        assertTrue(reply, reply.startsWith("< 2 ok \"") && reply.endsWith("/cache/media-trust.pem\""));
        assertTrue(side.lines.contains("< 1 " + reply.substring(4)));
        File pem = new File(reply.substring(8, reply.length() - 1));
        assertTrue(Files.readString(pem.toPath()).contains("-----BEGIN CERTIFICATE-----\n"));
        assertTrue(pem.delete());
        // Call 3, after the delete, must return the same path and write the file again.
        run(side, MAIN + "mediaTrustFile");
        assertTrue(side.lines.contains("< 3 " + reply.substring(4)));
        assertTrue(pem.isFile());
    }

    // The asked codec's rows of the decoder report, computed off the main thread; other types get {} at once.
    @Test
    public void capabilitiesReportTheAskedCodec() throws Exception {
        // The codec line declares one AVC decoder with profiles 1 and 8. Calls: 1 AVC, 2 HEVC, 3
        // VP9, 4 with no argument, with a sync after each of the first two.
        List<String> lines = DartSide.play(List.of("codec video/avc c2.android.avc.decoder 1920x1080 1,8",
                MAIN + "inspectVideoCapabilities \"video/avc\"", "sync", MAIN + "inspectVideoCapabilities \"video/hevc\"",
                "sync", MAIN + "inspectVideoCapabilities \"video/vp9\"", MAIN + "inspectVideoCapabilities"));
        // No HEVC decoder is declared, so only its count row appears, with 0; VP9 and the call
        // without an argument both give an empty map.
        assertTrue(lines.containsAll(List.of("< 1 ok {\"Decodificadores AVC declarados\":\"1\",\"Perfis AVC declarados\":\"1, 8\","
                        + "\"Níveis AVC declarados (Android)\":\"1\"}",
                "< 2 ok {\"Decodificadores HEVC declarados\":\"0\"}", "< 3 ok {}", "< 4 ok {}")));
    }
}
