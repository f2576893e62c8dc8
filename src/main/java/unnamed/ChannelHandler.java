package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import app.litevium.player.MainActivity;

import io.flutter.view.TextureRegistry;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// Shared callback object; kind selects which of the callback behaviours applies.
public final class ChannelHandler implements w50, ql, w8, ih, l8, gd0, hw, xl0, af {
    /**
     * kind picks which interface behaviour each call takes; target is cast to a different type per
     * kind, so kind and target type must match.
     */
    public final int kind;
    public final Object target;

    /**
     * Always kind 2 with the owner as target.
     */
    public ChannelHandler(c2 owner, long value) {
        this.kind = 2;
        this.target = (c2) owner;
    }

    public ChannelHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ChannelHandler(c2 owner, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always kind 5; of the arguments, only data is kept, as target.
     */
    public ChannelHandler(c2 owner, h60 info, ra0 data, IOException error, boolean flag) {
        this.kind = 5;
        this.target = (ra0) data;
    }

    @Override
    public final void a(Object obj) {
        // Kinds not listed fall to default, which needs target to be a List.
        switch (this.kind) {
            case 2:
                c2 source = (c2) this.target;
                ((e2) obj).e(source);
                return;
            case 3:
                ((e2) obj).b((kp) this.target);
                return;
            case 4:
                ((e2) obj).g((zi) this.target);
                return;
            case 5:
                ra0 data = (ra0) this.target;
                ((e2) obj).f(data);
                return;
            case 8:
                ua0 item = (ua0) this.target;
                ((qh0) obj).f(item);
                return;
            case 9:
                qh0 listener = (qh0) obj;
                listener.j((mz0) this.target);
                return;
            case 10:
                ((qh0) obj).C((jg) this.target);
                return;
            case 11:
                up holder = (up) this.target;
                ((qh0) obj).f(holder.a.N);
                return;
            case 12:
                cd0 params = (cd0) this.target;
                ((qh0) obj).v(params);
                return;
            default:
                ((qh0) obj).m((List) this.target);
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        ((ListBuilder) this.target).add((lg) obj);
    }

    @Override
    public final Object apply(final Object obj) {
        final bz0 item = (bz0) obj;
        // && binds tighter than ||: null when item is null, or when flag bit 1024 is set and
        // yc.e(item.g) holds.
        if (item == null || (((xd0) this.target).b & 1024) != 0 && yc.e(item.g)) {
            return null;
        }
        return item;
    }

    @Override
    public final void b(long time, ByteReader data) {
        // Kind 24 goes to t51.f; every other kind goes to t51.g.
        switch (this.kind) {
            case 24:
                t51.f(time, data, ((po0) this.target).c);
                return;
            default:
                t51.g(time, data, ((po0) this.target).c);
                return;
        }
    }

    @Override
    public final VorbisUtil c(int i, ez0 group, int[] support) {
        ol options = (ol) this.target;
        ListBuilder builder = VorbisUtil.builder();
        // One ll per index below group.a, so support needs at least group.a entries.
        for (int index = 0; index < group.a; index++) {
            builder.add(new ll(i, group, index, options, support[index]));
        }
        return builder.build();
    }

    @Override
    public final long g(long time) {
        vr table = (vr) this.target;
        // The product is formed before dividing, so it must fit in a long. Example: e 30, time
        // 2000000 gives 60, passed with bounds 0 and j - 1.
        return n11.j((table.e * time) / 1000000, 0L, table.j - 1);
    }

    @Override
    public final jh h() {
        return ((yx) this.target).f(8);
    }

    /**
     * Kind 19 serves MainActivity calls; any other kind treats target as a DeviceInfoCollector.
     */
    @Override
    public final void j(q80 call, final wt result) {
        boolean z = false;
        String mimeType = null;
        switch (this.kind) {
            case 19:
                final MainActivity mainActivity = (MainActivity) this.target;
                call.getClass();
                String method = (String) call.i;
                Object arguments = call.j;
                // Only a Boolean argument yields a flag; anything else leaves it null.
                Boolean flag = arguments instanceof Boolean ? (Boolean) arguments : null;
                if (method.equals("isTelevision")) {
                    result.d(Boolean.valueOf(mainActivity.isTelevision()));
                    return;
                }
                if (method.equals("pickProbeVideo")) {
                    // Only one pick may be pending, so a stored result is never overwritten.
                    if (mainActivity.pendingPickResult != null) {
                        result.a("picker_busy", null, null);
                        return;
                    }
                    mainActivity.pendingPickResult = result;
                    try {
                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("video/*");
                        mainActivity.startActivityForResult(intent, mainActivity.pickRequestCode);
                        return;
                    } catch (ActivityNotFoundException unused) {
                        // Cleared so a failed launch does not leave later picks rejected as busy.
                        mainActivity.pendingPickResult = null;
                        result.a("picker_unavailable", null, null);
                        return;
                    }
                }
                if (method.equals("mediaTrustFile")) {
                    File file = mainActivity.mediaTrustFile;
                    // A cached file is answered at once; otherwise the result is handed to a new
                    // thread.
                    if (file != null && file.isFile()) {
                        result.d(file.getAbsolutePath());
                        return;
                    } else {
                        new Thread(new BackgroundTask(16, mainActivity, result)).start();
                        return;
                    }
                }
                if (method.equals("inspectVideoCapabilities")) {
                    if (arguments instanceof String) {
                        mimeType = (String) arguments;
                    }
                    mainActivity.getClass();
                    // Only avc and hevc are inspected; any other or missing type gets EmptyMap.INSTANCE at
                    // once.
                    if (mimeType != null && CollectionUtils.listOf(new String[]{"video/avc", "video/hevc"}).contains(mimeType)) {
                        new Thread(new ResultTask(mainActivity, mimeType, result, 1)).start();
                        return;
                    } else {
                        result.d(EmptyMap.INSTANCE);
                        return;
                    }
                }
                if (!method.equals("setFullscreen")) {
                    // Any unrecognised method name ends here.
                    result.b();
                    return;
                }
                // setFullscreen needs a Boolean argument.
                if (flag == null) {
                    result.a("invalid_argument", null, null);
                    return;
                }
                boolean booleanValue = flag.booleanValue();
                // API 30 and later use the insets controller; older versions use system UI
                // visibility flags.
                if (Build.VERSION.SDK_INT >= 30) {
                    WindowInsetsController insetsController = mainActivity.getWindow().getInsetsController();
                    // Without a controller nothing is changed and the call reports false.
                    if (insetsController == null) {
                        result.d(Boolean.valueOf(z));
                        return;
                    }
                    if (booleanValue) {
                        Integer num = mainActivity.savedSystemBarsBehavior;
                        // Saved only on the first entry, so repeated fullscreen calls keep the
                        // pre-fullscreen value for restoring.
                        if (num == null) {
                            num = Integer.valueOf(insetsController.getSystemBarsBehavior());
                        }
                        mainActivity.savedSystemBarsBehavior = num;
                        insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                        insetsController.hide(WindowInsets.Type.systemBars());
                    } else {
                        insetsController.show(WindowInsets.Type.systemBars());
                        Integer num2 = mainActivity.savedSystemBarsBehavior;
                        if (num2 != null) {
                            insetsController.setSystemBarsBehavior(num2.intValue());
                        }
                        mainActivity.savedSystemBarsBehavior = null;
                    }
                } else {
                    View decorView = mainActivity.getWindow().getDecorView();
                    decorView.getClass();
                    if (booleanValue) {
                        Integer num3 = mainActivity.savedSystemUiVisibility;
                        if (num3 == null) {
                            num3 = Integer.valueOf(decorView.getSystemUiVisibility());
                        }
                        mainActivity.savedSystemUiVisibility = num3;
                        // 4102 is IMMERSIVE (4096) | FULLSCREEN (4) | HIDE_NAVIGATION (2), added
                        // to the current flags.
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 4102);
                    } else {
                        Integer num4 = mainActivity.savedSystemUiVisibility;
                        if (num4 != null) {
                            decorView.setSystemUiVisibility(num4.intValue());
                        }
                        mainActivity.savedSystemUiVisibility = null;
                    }
                }
                // Phones (smallest width below 600dp) are forced to landscape while fullscreen.
                int smallestWidth;
                // A smallest width of 0 means undefined and is excluded by the 1 <= check.
                if (booleanValue && !mainActivity.isTelevision() && 1 <= (smallestWidth = mainActivity.getResources().getConfiguration().smallestScreenWidthDp) && smallestWidth < 600) {
                    Integer num5 = mainActivity.savedOrientation;
                    if (num5 == null) {
                        num5 = Integer.valueOf(mainActivity.getRequestedOrientation());
                    }
                    mainActivity.savedOrientation = num5;
                    // 6 is sensor landscape.
                    mainActivity.setRequestedOrientation(6);
                } else if (!booleanValue) {
                    Integer num6 = mainActivity.savedOrientation;
                    if (num6 != null) {
                        mainActivity.setRequestedOrientation(num6.intValue());
                    }
                    mainActivity.savedOrientation = null;
                }
                // Replies with the requested state.
                result.d(Boolean.valueOf(booleanValue));
                return;
            default:
                DeviceInfoCollector deviceInfoCollector = (DeviceInfoCollector) this.target;
                call.getClass();
                String command = (String) call.i;
                // networkSnapshot needs no session id; it combines device info with the lazyDefaults
                // value through MapUtils.plus.
                if (command.equals("networkSnapshot")) {
                    String host = (String) call.G("host");
                    Map collectDeviceInfo = deviceInfoCollector.collectDeviceInfo(host);
                    Object snapshot = ((LazyValue) deviceInfoCollector.lazyDefaults).getValue();
                    result.d(MapUtils.plus(collectDeviceInfo, (Map) snapshot));
                    return;
                }
                Number number = (Number) call.G("id");
                // Every other command needs a numeric id; a fractional id is truncated by
                // longValue.
                Long sessionId = number != null ? Long.valueOf(number.longValue()) : null;
                if (sessionId == null) {
                    result.a("invalid_argument", null, null);
                    return;
                }
                try {
                    if (!command.equals("open")) {
                        FlutterVideoPlayer flutterVideoPlayer = (FlutterVideoPlayer) deviceInfoCollector.task;
                        // Only one session is held, so a command for any other id has no player.
                        if (flutterVideoPlayer != null && flutterVideoPlayer.textureId == sessionId.longValue()) {
                            z = true;
                        }
                        if (!z) {
                            flutterVideoPlayer = null;
                        }
                        if (flutterVideoPlayer == null) {
                            // dispose of an unknown or finished session still succeeds, so
                            // repeating it is harmless.
                            if (command.equals("dispose")) {
                                result.d(null);
                                return;
                            } else {
                                result.a("inactive_session", null, null);
                                return;
                            }
                        }
                        PlayerEngine player = flutterVideoPlayer.player;
                        switch (command) {
                            case "audio":
                                Object audioTrack = call.G("value");
                                // A missing value throws here and the outer catch answers
                                // playback_command.
                                audioTrack.getClass();
                                flutterVideoPlayer.selectTrack((String) audioTrack, 1);
                                break;
                            case "dispose":
                                // Cleared before release so no later command reaches a released
                                // player.
                                deviceInfoCollector.task = null;
                                flutterVideoPlayer.release();
                                break;
                            case "inspect":
                                // inspect sends its own reply and skips the shared null reply
                                // below.
                                result.d(flutterVideoPlayer.buildDiagnostics());
                                return;
                            case "pause":
                                player.verifyThread();
                                player.updatePlayWhenReady(1, false);
                                break;
                            case "play":
                                player.verifyThread();
                                player.updatePlayWhenReady(1, true);
                                break;
                            case "seek":
                                Object position = call.G("value");
                                position.getClass();
                                player.seekTo(((Number) position).longValue());
                                break;
                            case "subtitle":
                                Object subtitleTrack = call.G("value");
                                subtitleTrack.getClass();
                                flutterVideoPlayer.selectTrack((String) subtitleTrack, 3);
                                break;
                            case "volume":
                                Object volume = call.G("value");
                                volume.getClass();
                                // Volume arrives as a percentage: 75 gives 0.75, 150 gives 1.5
                                // before the bounds 0 and 1.
                                float level = ((Number) volume).floatValue() / 100.0f;
                                player.verifyThread();
                                float clamped = n11.h(level, 0.0f, 1.0f);
                                // An unchanged level sends nothing to the player.
                                if (player.volume == clamped) {
                                    break;
                                } else {
                                    player.volume = clamped;
                                    player.internalPlayer.handler.obtainMessage(32, clamped).send();
                                    player.listeners.sendEvent(22, new ParamsChangedEvent(22, clamped));
                                    break;
                                }
                            default:
                                result.b();
                                return;
                        }
                        result.d(null);
                        return;
                    }
                    String source = (String) call.G("source");
                    Uri uri = source != null ? Uri.parse(source) : null;
                    // A source without one of these schemes, or with no scheme, is rejected before
                    // any player is touched.
                    if (uri == null || !CollectionUtils.listOf(new String[]{"http", "https", "file", "content", "asset"}).contains(uri.getScheme())) {
                        result.a("invalid_argument", null, null);
                        return;
                    }
                    FlutterVideoPlayer flutterVideoPlayer2 = (FlutterVideoPlayer) deviceInfoCollector.task;
                    // Opening always replaces the current session.
                    if (flutterVideoPlayer2 != null) {
                        flutterVideoPlayer2.release();
                    }
                    deviceInfoCollector.task = null;
                    TextureRegistry.SurfaceProducer producer;
                    try {
                        producer = ((io.flutter.embedding.engine.renderer.e) deviceInfoCollector.renderer).c(2);
                    } catch (Exception unused3) {
                        // No session exists here, so nothing needs releasing.
                        result.a("surface", null, null);
                        return;
                    }
                    try {
                        Object autoReconnectArg = call.G("autoReconnect");
                        Boolean off = Boolean.FALSE;
                        // Auto-reconnect stays on unless false is sent explicitly; live is on only
                        // when true is sent.
                        boolean autoReconnect = !ObjectUtils.areEqual(autoReconnectArg, off);
                        String bufferProfile = (String) call.G("bufferProfile");
                        if (bufferProfile == null) {
                            bufferProfile = "automatic";
                        }
                        FlutterVideoPlayer flutterVideoPlayer3 = new FlutterVideoPlayer(deviceInfoCollector, sessionId.longValue(), producer, uri, (String) call.G("networkSource"), autoReconnect, bufferProfile, ObjectUtils.areEqual(call.G("live"), Boolean.TRUE));
                        // Stored before loadUri so a failure there is released by the catch below.
                        deviceInfoCollector.task = flutterVideoPlayer3;
                        flutterVideoPlayer3.loadUri(uri);
                        result.d(Long.valueOf(producer.id()));
                        return;
                    } catch (Exception unused2) {
                        FlutterVideoPlayer flutterVideoPlayer4 = (FlutterVideoPlayer) deviceInfoCollector.task;
                        // If construction threw, no player holds the producer, so it is released
                        // directly; otherwise the player is released.
                        if (flutterVideoPlayer4 == null) {
                            producer.release();
                        } else {
                            flutterVideoPlayer4.release();
                        }
                        deviceInfoCollector.task = null;
                        result.a("open", null, null);
                        return;
                    }
                } catch (Exception unused4) {
                    result.a("playback_command", null, null);
                    return;
                }
        }
    }

    @Override
    public final void z(Object obj) {
        ChannelHandler inner = (ChannelHandler) this.target;
        // A null reply or a reply without a readable handled flag counts as not handled.
        boolean handled = false;
        if (obj != null) {
            try {
                handled = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((wr) inner.target).c(handled);
    }
}
