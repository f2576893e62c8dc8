// Stand-in for the app's Dart side (the Flutter UI), and the program's start: runs MainActivity under Robolectric,
// sends a session script's channel calls, advances the main looper's clock and prints every reply and event.
package app.litevium.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodecList;

import unnamed.CallChannel;
import unnamed.ChannelHandler;
import unnamed.ChannelMessenger;
import unnamed.DeviceInfoCollector;
import unnamed.EventCodec;
import unnamed.FlutterVideoPlayer;
import unnamed.PlayerEngine;

@RunWith(RobolectricTestRunner.class)
public class DartSide {
    static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
    static final EventCodec CODEC = EventCodec.INSTANCE;

    final List<String> lines = Collections.synchronizedList(new ArrayList<>());
    final Set<Integer> unanswered = ConcurrentHashMap.newKeySet();
    ActivityController<MainActivity> controller;
    ChannelMessenger messenger;
    HttpServer server;
    String base = "";
    int calls;

    public static void main(String[] args) {
        System.setProperty("litevium.session", args[0]);
        Result result = new JUnitCore().run(DartSide.class);
        for (Failure failure : result.getFailures()) {
            OUT.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        play(Files.readAllLines(Paths.get(System.getProperty("litevium.session")), StandardCharsets.UTF_8));
    }

    public static List<String> play(List<String> script) throws Exception {
        DartSide side = new DartSide();
        try {
            for (String line : script) {
                if (!line.isBlank() && !line.trim().startsWith("#")) {
                    side.run(line.trim().replace("$BASE", side.base));
                }
            }
            side.sync(2000);
            side.print("fim: " + side.calls + " chamadas, " + side.unanswered.size() + " sem resposta");
        } finally {
            if (side.server != null) {
                side.server.stop(0);
            }
        }
        return side.lines;
    }

    void print(String line) {
        lines.add(line);
        OUT.println(line);
    }

    void run(String line) throws Exception {
        String[] w = line.split("\\s+", 4);
        switch (w[0]) {
            case "qualifiers":
                RuntimeEnvironment.setQualifiers(w[1]);
                return;
            case "codec":
                codec(line.split("\\s+"));
                return;
            case "strict-activities":
                shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
                return;
            case "serve":
                serve(Paths.get(w[1]));
                return;
            default:
        }
        if (controller == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            messenger = controller.get().flutterEngine.messenger;
            // Only the first element of each decoded message is printed, and every message takes
            // this one path, whereas Flutter's Dart EventChannel ends the stream on a null message
            // and turns an error envelope into a stream error.
            messenger.dart = (channel, message) -> print("evento " + CODEC.json(((List<?>) CODEC.parse(CODEC.text(message))).get(0)));
            settle();
        }
        switch (w[0]) {
            case "call":
                call(w[1], w[2], w.length > 3 ? w[3] : null);
                break;
            case "listen":
            case "cancel":
                call(w[1], w[0], w.length > 2 ? line.split("\\s+", 3)[2] : null);
                break;
            case "wait":
                print("· espera " + w[1] + " ms");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(w[1])));
                break;
            case "sync":
                sync(w.length > 1 ? Long.parseLong(w[1]) : 2000);
                break;
            case "pick":
                ShadowActivity activity = shadowOf((Activity) controller.get());
                ShadowActivity.IntentForResult request = activity.getNextStartedActivityForResult();
                if (request == null) {
                    print("seletor: nada aberto");
                } else if (w[1].equals("cancel")) {
                    activity.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
                } else {
                    activity.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(w[1])));
                }
                break;
            case "background":
                controller.pause().stop();
                break;
            case "foreground":
                controller.restart().resume();
                break;
            default:
                print("· comando desconhecido: " + line);
        }
        settle();
    }

    // codec MIME NAME [WxH] [P,P..]: a decoder of the device, each profile at level 1.
    static void codec(String[] w) {
        String[] size = (w.length > 3 ? w[3] : "1920x1080").split("x");
        ArrayList<MediaCodecInfo.CodecProfileLevel> levels = new ArrayList<>();
        if (w.length > 4) {
            for (String profile : w[4].split(",")) {
                MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
                level.profile = Integer.parseInt(profile);
                level.level = 1;
                levels.add(level);
            }
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(w[2]).setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(w[1], Integer.parseInt(size[0]), Integer.parseInt(size[1])))
                        .setIsEncoder(false)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .setProfileLevels(levels.toArray(new MediaCodecInfo.CodecProfileLevel[0]))
                        .build())
                .build());
    }

    // serve DIR: the folder's files over loopback HTTP; $BASE in later lines becomes the server's URL.
    void serve(Path dir) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1));
            boolean found = Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            print("· http " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + (found ? 200 : 404));
            exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        print("· servindo " + dir + " em " + base);
    }

    void call(String channel, String method, String json) {
        int n = ++calls;
        Object args = json == null ? null : CODEC.parse(json);
        print("> " + n + " " + channel + " " + method + " " + CODEC.json(args));
        unanswered.add(n);
        messenger.dispatch(channel, CODEC.encodeCall(method, args), reply -> {
            unanswered.remove(n);
            if (reply == null) {
                print("< " + n + " nao-implementado");
                return;
            }
            List<?> envelope = (List<?>) CODEC.parse(CODEC.text(reply));
            if (envelope.size() == 1) {
                print("< " + n + " ok " + CODEC.json(envelope.get(0)));
                return;
            }
            StringBuilder error = new StringBuilder("< " + n + " erro " + envelope.get(0));
            for (Object part : envelope.subList(1, 3)) {
                if (part != null) {
                    error.append(' ').append(part instanceof String ? part : CODEC.json(part));
                }
            }
            print(error.toString());
        });
    }

    // The live engine's playback looper, or null with no session or a released engine (its looper has quit).
    Looper playbackLooper() {
        Object handler = ((CallChannel) messenger.handlers.get("app.litevium.player/media3")).handler;
        Object session = ((DeviceInfoCollector) ((ChannelHandler) handler).target).task;
        PlayerEngine player = session == null ? null : ((FlutterVideoPlayer) session).player;
        return player == null || player.released ? null : player.internalPlayer.thread.getLooper();
    }

    // Idles the playback looper and the main looper in turns until both are idle.
    void settle() {
        for (int round = 0; round < 100; round++) {
            Looper looper = playbackLooper();
            if (looper != null) {
                shadowOf(looper).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            looper = playbackLooper();
            if ((looper == null || shadowOf(looper).isIdle()) && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    // Waits up to ms real milliseconds for replies answered on worker threads.
    void sync(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            settle();
            if (unanswered.isEmpty()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }
}
