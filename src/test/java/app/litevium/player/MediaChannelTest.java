/*
 * Plays scripted media3 sessions and checks the printed replies, echoes and event lines. Helpers
 * build the open call, cut the output into windows between marker lines and pick event lines by
 * kind, so each test asserts on the output tied to one call. Call numbers count every numbered
 * line, listens and cancels included, while codec, serve, wait, background and foreground take
 * none.
 */
package app.litevium.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The media3 channel and its events, with small HLS sets served over loopback by the launcher.
@RunWith(RobolectricTestRunner.class)
public class MediaChannelTest {
    /**
     * The method name and its JSON argument are appended after this prefix.
     */
    static final String M = "call app.litevium.player/media3 ";
    /**
     * Declares one AVC decoder at 1920x1080.
     */
    static final String AVC = "codec video/avc c2.android.avc.decoder 1920x1080";
    /**
     * Listening takes a call number, which is why the first open in most scripts is call 2.
     */
    static final String LISTEN = "listen app.litevium.player/media3/events";
    /**
     * Created once in media() and shared by every test through serve.
     */
    static Path dir;

    @BeforeClass
    public static void media() throws Exception {
        dir = Files.createTempDirectory("media");
        // A single-segment playlist of 30 s that ends with ENDLIST, so a session on it reports a
        // duration of 30000 ms and is seekable.
        String media = "#EXTM3U\n#EXT-X-TARGETDURATION:30\n#EXTINF:30.0,\n%s\n#EXT-X-ENDLIST\n";
        Files.writeString(dir.resolve("v.m3u8"), String.format(media, "x.mp4"));
        Files.writeString(dir.resolve("s.m3u8"), String.format(media, "c.vtt"));
        Files.writeString(dir.resolve("x.mp4"), "hello");
        // Two cues share 1 to 2 s and must be joined; a third, from 2 to 3 s, carries 5000
        // characters to exceed the 4096 cap.
        Files.writeString(dir.resolve("c.vtt"), "WEBVTT\n\n00:00:01.000 --> 00:00:02.000\nOlá\n\n00:00:01.000 --> 00:00:02.000\n"
                + "Mundo\n\n00:00:02.000 --> 00:00:03.000\n" + "x".repeat(5000) + "\n");
        // Master with one 1280x720 variant at 1280000 bit/s, a default Portuguese audio rendition
        // and a default subtitle rendition, which gives the video, audio and subtitle tracks the
        // tests expect.
        Files.writeString(dir.resolve("m.m3u8"), "#EXTM3U\n#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"Português\","
                + "LANGUAGE=\"pt\",DEFAULT=YES,CHANNELS=\"2\",URI=\"v.m3u8\"\n#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\","
                + "NAME=\"pt\",LANGUAGE=\"pt\",DEFAULT=YES,URI=\"s.m3u8\"\n#EXT-X-STREAM-INF:BANDWIDTH=1280000,"
                + "CODECS=\"avc1.64001f,mp4a.40.2\",RESOLUTION=1280x720,AUDIO=\"a\",SUBTITLES=\"s\"\nv.m3u8\n");
        // Its only variant lists just an audio codec, which leads to the audioOnly start-up state.
        Files.writeString(dir.resolve("a.m3u8"), "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\"\nv.m3u8\n");
    }

    static String open(int id, String source) {
        // The network source defaults to $BASE, the same prefix as the served sources.
        return open(id, source, "$BASE");
    }

    static String open(int id, String source, String origin) {
        // A null origin leaves networkSource out of the JSON; autoReconnect is always false.
        return M + "open {\"id\":" + id + ",\"source\":\"" + source + "\","
                + (origin == null ? "" : "\"networkSource\":\"" + origin + "\",") + "\"autoReconnect\":false}";
    }

    // A codec, the served media, a listener and session 1 on the master playlist, then the test's lines.
    static List<String> session(String... script) throws Exception {
        // LISTEN takes call 1 and the open takes call 2, so the test's own calls start at 3.
        List<String> all = new ArrayList<>(List.of(AVC, "serve " + dir, LISTEN, open(1, "$BASEm.m3u8")));
        all.addAll(List.of(script));
        return DartSide.play(all);
    }

    // The lines after the first one that starts with start, up to the first one after it that starts with end.
    static List<String> between(List<String> lines, String start, String end) {
        int from = 0;
        // A start marker that never appears runs past the end and throws
        // IndexOutOfBoundsException. Markers end with a space, so "> 1 " does not match "> 10 ".
        while (!lines.get(from).startsWith(start)) {
            from++;
        }
        int to = from + 1;
        // A missing end marker is not an error: the window runs to the last line.
        while (to < lines.size() && !lines.get(to).startsWith(end)) {
            to++;
        }
        // Both markers are excluded, and the result is a view backed by lines.
        return lines.subList(from + 1, to);
    }

    static List<String> events(List<String> lines, String kind) {
        List<String> found = new ArrayList<>();
        for (String line : lines) {
            // The kind must be the last JSON member, because the match is on the end of the line.
            if (line.startsWith("evento ") && line.endsWith("\"event\":\"" + kind + "\"}")) {
                found.add(line);
            }
        }
        return found;
    }

    // The video startup states a session's state events go through, repeats left out.
    static List<String> startup(List<String> lines, int id) {
        List<String> states = new ArrayList<>();
        // The session id is the value under the empty key just before event; the comma in the
        // pattern keeps id 1 from matching 12.
        Pattern pattern = Pattern.compile("\"videoStartup\":\"(\\w+)\".*\"\":" + id + ",\"event\"");
        for (String line : events(lines, "state")) {
            Matcher matcher = pattern.matcher(line);
            // A state equal to the previous one is skipped, so waiting, waiting, ready becomes
            // waiting, ready.
            if (matcher.find() && (states.isEmpty() || !states.get(states.size() - 1).equals(matcher.group(1)))) {
                states.add(matcher.group(1));
            }
        }
        return states;
    }

    static String reply(List<String> lines, int call) {
        // The trailing space keeps call 1 apart from 10 to 19. When there is no reply the result
        // is an empty string, which then fails every row check.
        return lines.stream().filter(line -> line.startsWith("< " + call + " ")).findFirst().orElse("");
    }

    static void assertRows(String text, String... rows) {
        for (String row : rows) {
            // The row itself is the failure message, so a failed check names the absent row.
            assertTrue(row, text.contains(row));
        }
    }

    static String last(List<String> lines) {
        // Throws on an empty list, so callers count on at least one event.
        return lines.get(lines.size() - 1);
    }

    // Device, app and cleartext rows plus the decoder report; a blank host drops the per-origin row.
    @Test
    public void networkSnapshotDescribesDeviceAndOrigin() throws Exception {
        // Lines alternate echo and reply, so index 1 holds reply 1 and index 3 holds reply 2.
        List<String> lines = DartSide.play(List.of(M + "networkSnapshot {\"host\":\"cdn.example.com\"}",
                M + "networkSnapshot {\"host\":\"  \"}"));
        assertRows(lines.get(1), "< 1 ok {\"Versão do aplicativo\":\"2.1.0\"", "\"Android\":\"15\",\"API level\":\"35\"",
                "\"Cleartext Android global\":\"Sim\",\"Cleartext Android para a origem\":\"Sim\"",
                "\"Decodificadores AVC declarados\":\"0\"", "\"Decodificadores HEVC declarados\":\"0\"");
        // A blank host keeps the global cleartext row but drops the per-origin one.
        assertTrue(lines.get(3).contains("\"Cleartext Android global\":\"Sim\""));
        assertFalse(lines.get(3).contains("para a origem"));
    }

    // The texture id is the reply; the master becomes BUFFERING then READY with its tracks; a second open
    // replaces the first; a bad scheme or a missing id is refused.
    @Test
    public void openPlaysMasterPlaylistAndReplacesTheSession() throws Exception {
        // Calls: 1 listen, 2 an ftp source, 3 no id, 4 session 1 on v.m3u8, 5 session 2 on the
        // master with lowLatency.
        List<String> lines = DartSide.play(List.of(AVC, "serve " + dir, LISTEN, M + "open {\"id\":1,\"source\":\"ftp://x/y.mp4\"}",
                M + "open {\"source\":\"$BASEm.m3u8\"}", open(1, "$BASEv.m3u8"),
                M + "open {\"id\":2,\"source\":\"$BASEm.m3u8\",\"networkSource\":\"$BASE\",\"bufferProfile\":\"lowLatency\"}"));
        // The refused opens take call numbers but get no texture, so the two accepted opens answer
        // 0 and 1.
        assertTrue(lines.containsAll(List.of("< 2 erro invalid_argument", "< 3 erro invalid_argument", "< 4 ok 0", "< 5 ok 1")));
        // Only events after call 5's echo are taken, and those belong to session 2.
        List<String> states = events(between(lines, "> 5 ", "fim"), "state");
        assertTrue(states.stream().anyMatch(state -> state.contains("\"buffering\":true")));
        // A duration of 30000 is the 30 s EXTINF in milliseconds, and 1280 by 720 comes from the
        // master's RESOLUTION.
        assertTrue(last(states), last(states).contains("\"buffering\":false,\"completed\":false,\"seekable\":true,"
                + "\"position\":0,\"duration\":30000,\"width\":1280,\"height\":720,"));
        // Tracks are listed as video, then audio, then subtitle, with the audio track carrying the
        // rendition's name, language and CHANNELS of 2, and the codecs taken from the variant.
        assertTrue(last(states).contains("\"tracks\":[{\"\":\"0:0\",\"type\":\"video\",\"selected\":true,\"title\":null,"
                + "\"language\":null,\"codec\":\"avc1.64001f\",\"channels\":null},{\"\":\"1:0\",\"type\":\"audio\","
                + "\"selected\":true,\"title\":\"Português\",\"language\":\"pt\",\"codec\":\"mp4a.40.2\",\"channels\":2},"
                + "{\"\":\"2:0\",\"type\":\"subtitle\",\"selected\":true,"));
        // No event may carry id 1 once session 2 has replaced it.
        for (String line : between(lines, "> 5 ", "fim")) {
            assertFalse(line, line.contains("\"\":1,\"event\""));
        }
    }

    // With the 250 ms ticker: play/pause, seek and volume reach the state; a command for
    // another id, a seek without value and an unknown command are refused; an unchanged volume sends nothing.
    @Test
    public void transportCommandsFollowTheSession() throws Exception {
        // Calls: 3 play, 4 pause, 5 seek to 5000, 6 seek without a value, 7 and 8 volume 75, 9
        // volume 150, 10 play for id 2, 11 stop.
        List<String> lines = session(M + "play {\"id\":1}", "wait 600", M + "pause {\"id\":1}", "wait 500",
                M + "seek {\"id\":1,\"value\":5000}", M + "seek {\"id\":1}", M + "volume {\"id\":1,\"value\":75}",
                M + "volume {\"id\":1,\"value\":75}", M + "volume {\"id\":1,\"value\":150}", M + "play {\"id\":2}",
                M + "stop {\"id\":1}");
        // The line right before the play reply is the state event it caused, so that event is
        // printed before the reply.
        assertTrue(lines.get(lines.indexOf("< 3 ok null") - 1).contains("\"playing\":true,\"playRequested\":true,"));
        // At a 250 ms period, 600 ms holds ticks at 250 and 500, so exactly two state events.
        List<String> ticks = events(between(lines, "· espera 600", "> 4 "), "state");
        assertEquals(2, ticks.size());
        assertTrue(ticks.get(0).contains("\"position\":250,") && ticks.get(1).contains("\"position\":500,"));
        assertTrue(between(lines, "> 4 ", "< 4 ").get(0).contains("\"playing\":false,\"playRequested\":false,"));
        // While paused, no tick is sent during the 500 ms wait.
        assertTrue(events(between(lines, "· espera 500", "> 5 "), "state").isEmpty());
        assertTrue(between(lines, "> 5 ", "< 5 ").get(0).contains("\"position\":5000,"));
        assertTrue(between(lines, "> 7 ", "< 7 ").get(0).contains("\"volume\":75.0,"));
        // The repeated 75 changes nothing, so nothing at all is printed between the echo and the
        // reply.
        assertTrue(between(lines, "> 8 ", "< 8 ").isEmpty());
        // 150 is clamped to 100.0.
        assertTrue(between(lines, "> 9 ", "< 9 ").get(0).contains("\"volume\":100.0,"));
        assertTrue(lines.containsAll(List.of("< 6 erro playback_command", "< 10 erro inactive_session", "< 11 nao-implementado")));
    }

    // Audio and subtitle tracks switched off and back on, an explicit id refused; the diagnostics
    // of the live session.
    @Test
    public void tracksSwitchAndInspectDescribesTheSession() throws Exception {
        // Calls: 3 inspect after 300 ms, 4 audio off, 5 audio auto, 6 an explicit track id, 7
        // subtitles off.
        List<String> lines = session("wait 300", M + "inspect {\"id\":1}", M + "audio {\"id\":1,\"value\":\"\"}",
                M + "audio {\"id\":1,\"value\":\"auto\"}", M + "audio {\"id\":1,\"value\":\"0:1\"}",
                M + "subtitle {\"id\":1,\"value\":\"\"}");
        // The time since opening reads exactly 300, the wait before the call, and the video
        // bitrate is the master's BANDWIDTH.
        assertRows(reply(lines, 3), "\"Política de rede\":\"Compatibilidade automática\"",
                "\"Estado nativo do ExoPlayer\":\"READY\"", "\"Tempo desde a abertura (ms)\":\"300\"", "\"Áudio iniciado\":\"",
                "\"Faixas de vídeo detectadas\":\"1\"", "\"Decodificadores AVC declarados\":\"1\"",
                "\"DataSource\":\"PolicyMediaDataSource / OkHttp\"", "\"Saída de vídeo\":\"Flutter SurfaceProducer\"",
                "\"Resultado do fallback\":\"Nenhuma troca observada\"", "\"Bitrate de vídeo (bit/s)\":\"1280000\"");
        assertTrue(lines.contains("< 6 erro playback_command"));
        // The last state event of call 4 shows the audio track deselected and an empty audioMode;
        // call 5 brings both back.
        String off = last(events(between(lines, "> 4 ", "< 4 "), "state"));
        assertTrue(off.contains("{\"\":\"1:0\",\"type\":\"audio\",\"selected\":false,") && off.contains("\"audioMode\":\"\","));
        String on = last(events(between(lines, "> 5 ", "< 5 "), "state"));
        assertTrue(on.contains("{\"\":\"1:0\",\"type\":\"audio\",\"selected\":true,") && on.contains("\"audioMode\":\"auto\","));
        List<String> subtitleOff = between(lines, "> 7 ", "< 7 ");
        // Turning subtitles off first clears the text with an empty cues event, before any state
        // event.
        assertEquals("evento {\"text\":\"\",\"\":1,\"event\":\"cues\"}", subtitleOff.get(0));
        assertTrue(last(subtitleOff).contains("\"subtitle\",\"selected\":false,") && last(subtitleOff).contains("\"subtitleMode\":\"\","));
    }

    // Events flow only while listened; dispose ends the session, a repeat succeeds, later commands
    // and surface changes reach nothing.
    @Test
    public void eventsFlowWhileListenedAndDisposeEndsTheSession() throws Exception {
        // Calls: 1 open before listening, 2 listen, 3 play, 4 cancel, 5 listen again, 6 dispose, 7
        // play, 8 dispose again.
        List<String> lines = DartSide.play(List.of(AVC, "serve " + dir, open(1, "$BASEm.m3u8"), LISTEN, M + "play {\"id\":1}",
                "cancel app.litevium.player/media3/events", "wait 500", LISTEN, M + "dispose {\"id\":1}", "background",
                "foreground", M + "play {\"id\":1}", M + "dispose {\"id\":1}"));
        // States produced before anyone listens are never printed.
        assertTrue(events(between(lines, "> 1 ", "> 2 "), "state").isEmpty());
        assertFalse(events(between(lines, "> 2 ", "> 4 "), "state").isEmpty());
        // After cancel, the 500 ms of playback print no state event.
        assertTrue(events(between(lines, "> 4 ", "> 5 "), "state").isEmpty());
        // After dispose, neither the surface changes nor the refused play print a state event.
        assertTrue(events(between(lines, "> 6 ", "fim"), "state").isEmpty());
        assertTrue(lines.containsAll(List.of("< 4 ok null", "< 5 ok null", "< 6 ok null", "< 7 erro inactive_session", "< 8 ok null")));
    }

    // The video startup states: stalled 22 s after play without a first frame, ready with a frame, waiting
    // again while the surface is gone, audioOnly for a master without video.
    @Test
    public void startupStatesFollowFramesAndSurface() throws Exception {
        // Calls: 1 listen, 2 session 1 on the video playlist, 3 play, 4 session 2 on the master, 5
        // session 3 on the audio-only master.
        List<String> lines = DartSide.play(List.of(AVC, "serve " + dir, LISTEN, open(1, "$BASEv.m3u8"), M + "play {\"id\":1}",
                "wait 21900", "wait 200", open(2, "$BASEm.m3u8"), "background", "foreground", open(3, "$BASEa.m3u8")));
        assertEquals(List.of("waiting", "stalled"), startup(lines, 1));
        // Nothing is stalled at 21.9 s; the next 200 ms cross 22 s, and the first state event
        // after them reports stalled.
        assertFalse(between(lines, "· espera 21900", "· espera 200").toString().contains("stalled"));
        assertTrue(events(between(lines, "· espera 200", "> 4 "), "state").get(0).contains("\"stalled\","));
        // background takes the surface away, so session 2 goes back to waiting, and foreground
        // makes it ready again.
        assertEquals(List.of("waiting", "ready", "waiting", "ready"), startup(lines, 2));
        assertEquals(List.of("waiting", "audioOnly"), startup(lines, 3));
    }

    // Overlapping WebVTT cues are joined, a long cue is cut to 4096 characters, the end clears the text.
    @Test
    public void cuesAreJoinedAndCapped() throws Exception {
        // Calls: 1 listen, 2 open, 3 play. The 3.1 s wait passes the last cue's end at 3 s.
        List<String> lines = session(M + "play {\"id\":1}", "wait 3100");
        // Exactly three cues events: the joined text with a newline, the long cue cut from 5000 to
        // 4096 characters, and an empty text at the end.
        assertEquals(List.of("evento {\"text\":\"Olá\\nMundo\",\"\":1,\"event\":\"cues\"}",
                "evento {\"text\":\"" + "x".repeat(4096) + "\",\"\":1,\"event\":\"cues\"}",
                "evento {\"text\":\"\",\"\":1,\"event\":\"cues\"}"), events(lines, "cues"));
    }

    // The decoder rows when the fallback works: the first decoder fails to start and the next one plays.
    @Test
    public void decoderFallbackIsRecorded() throws Exception {
        // small.decoder is declared before the AVC decoder and is the one expected to fail first.
        List<String> lines = DartSide.play(List.of("codec video/avc small.decoder 640x480", AVC, "serve " + dir, LISTEN,
                open(1, "$BASEm.m3u8"), M + "inspect {\"id\":1}"));
        // A fallback that works must not raise a failure event.
        assertTrue(events(lines, "failure").isEmpty());
        assertRows(reply(lines, 3), "\"Primeiro frame na superfície ativa\":\"Sim\"",
                "\"Primeiro decoder com falha observada\":\"small.decoder\"", "\"Alternativas com suporte declarado\":\"1\"",
                "\"Resultado do fallback\":\"Outro decodificador inicializado\"");
    }

    // One classified failure event per session, with its diagnostics; each rule of the classifier that a
    // loopback server, a missing file or a missing decoder can reach.
    @Test
    public void failuresAreClassifiedOncePerSession() throws Exception {
        // Answers each request with the status taken from the first path segment and no body.
        HttpServer statuses = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        statuses.createContext("/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            // "/401/a.m3u8" splits into an empty string, "401" and "a.m3u8", giving 401; the bare
            // "/" splits into nothing and gets 200.
            exchange.sendResponseHeaders(path.length > 1 ? Integer.parseInt(path[1]) : 200, -1);
            exchange.close();
        });
        statuses.start();
        // Every loopback URL shares this prefix; only the port differs.
        String host = statuses.getAddress().getHostString() + ":";
        String status = "http://" + host + statuses.getAddress().getPort() + "/";
        // Bound but not listening: holds the port, so connections to it are refused.
        Socket closed = new Socket();
        closed.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        // Answers plain HTTP at once, so a TLS handshake reads a non-TLS record.
        ServerSocket plain = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Serves until plain is closed. accept then throws, the exception is swallowed, and the
        // loop ends because isClosed is true.
        new Thread(() -> {
            while (!plain.isClosed()) {
                try (Socket socket = plain.accept()) {
                    socket.getOutputStream().write("HTTP/1.0 400 Bad Request\r\n\r\n".getBytes());
                } catch (IOException ignored) {
                }
            }
        }).start();
        String tls = "https://" + host + plain.getLocalPort() + "/";
        // Never accepts: the request waits until the read timeout.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String slow = "http://" + host + silent.getLocalPort() + "/";
        String refused = "http://" + host + closed.getLocalPort() + "/";
        // Each row holds the source, the networkSource (or null to leave it out), the expected
        // fault and the expected issue (or null). Session ids follow row order, starting at 1.
        String[][] cases = {{"$BASEnope.m3u8", "$BASE", "http", "httpNotFound"},
                {status + "401/a.m3u8", status, "http", "httpUnauthorized"}, {status + "403/a.m3u8", status, "http", "httpForbidden"},
                {status + "429/a.m3u8", status, "http", "httpRateLimited"}, {status + "503/a.m3u8", status, "http", "httpServer"},
                {status + "418/a.m3u8", status, "http", "response"}, {status + "302/a.m3u8", status, "redirect", "redirect"},
                {status, status, "container", "unsupportedContainer"}, {"$BASEx.mp4", "$BASE", "demux", null},
                {"$BASEm.m3u8", "$BASE", "decoder", "decoderInitialization"}, {tls + "a.m3u8", tls, "tls", "tls"},
                {refused + "a.m3u8", refused, "connection", "connection"}, {slow + "a.m3u8", slow, "timeout", "timeout"},
                {"https://localhost/a.m3u8", null, "dns", "dns"},
                {"http://localhost/a.m3u8", null, "networkPolicy", "appHttpPolicy"}, {"file:///nao/existe.mp4", null, "unknown", null}};
        // Only the two small decoders are declared, and row 9 expects both of them to fail.
        List<String> script = new ArrayList<>(List.of("codec video/avc small.decoder 640x480",
                "codec video/avc small2.decoder 320x240", "serve " + dir, LISTEN));
        for (int i = 0; i < cases.length; i++) {
            script.add(open(i + 1, cases[i][0], cases[i][1]));
            // Inspects follow rows 0 and 9. With listen as call 1, row 0 opens at 2 and is
            // inspected at 3, rows 1 to 9 open at 4 to 12, and row 9 is inspected at 13.
            if (i == 0 || i == 9) {
                script.add(M + "inspect {\"id\":" + (i + 1) + "}");
            }
        }
        List<String> lines;
        try {
            lines = DartSide.play(script);
        } finally {
            // Runs in finally, so a failing play still stops the servers and ends the serving
            // thread.
            statuses.stop(0);
            plain.close();
            silent.close();
            closed.close();
        }
        List<String> failures = events(lines, "failure");
        for (int i = 0; i < cases.length; i++) {
            // A null issue is expected as a bare JSON null, any other issue in quotes.
            String issue = cases[i][3] == null ? "null" : "\"" + cases[i][3] + "\"";
            // Failures must arrive in session order; the size check below rules out any extra
            // event.
            assertEquals("evento {\"fault\":\"" + cases[i][2] + "\",\"issue\":" + issue + ",\"\":" + (i + 1)
                    + ",\"event\":\"failure\"}", failures.get(i));
        }
        assertEquals(cases.length, failures.size());
        // Session 1, a 404 from the served directory, ends terminally at 0 ms after one network
        // attempt of four.
        assertRows(reply(lines, 3), "\"Estado da inicialização de vídeo\":\"Falha terminal\"", "\"Tempo até a falha terminal (ms)\":\"0\"",
                "\"Cadeia de exceções (tipos)\":\"PlayerError > HttpStatusException",
                "\"Histórico de tentativas de rede\":\"1/4 · falha de rede · Resposta HTTP\\n1/4 · falha terminal (http)\"",
                "\"Status HTTP\":\"404\"");
        // Session 10 on the master: both small decoders fail to start and no supported alternative
        // remains.
        assertRows(reply(lines, 13), "\"Cadeia de exceções (tipos)\":\"PlayerError > DecoderInitError\"",
                "\"Decodificadores com falha de inicialização\":\"small.decoder, small2.decoder\"",
                "\"Alternativas com suporte declarado\":\"0\"", "\"Resultado do fallback\":\"Alternativa falhou ao inicializar\"");
    }
}
