/*
 * Acts as a single callback object whose kind field picks the behaviour for the interfaces that
 * branch on it. invoke forwards a stored event payload to analytics or player listeners, and
 * consume sends caption bytes to the SeiReader outputs. onMethodCall serves two method channels:
 * kind 19 handles activity requests such as the device check, file picking, codec inspection and
 * fullscreen, and every other kind manages one playback session. That session lives in
 * deviceInfoCollector.task and is opened, driven and disposed through it. The fullscreen path
 * keeps the original system-bar and orientation settings in MainActivity fields so that leaving
 * fullscreen can restore them.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import app.litevium.player.MainActivity;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.view.TextureRegistry;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

// Shared callback object; kind selects which of the callback behaviours applies.
public final class ChannelHandler implements ListenerSetEvent, Consumer, Function, SeiConsumer, TrackInfoFactory,
        TimeToIndex, TrackOutputSupplier, MethodCallHandler, MessageReply {
    /**
     * Only invoke, consume and onMethodCall branch on kind; accept, apply, create, indexOf, get
     * and reply ignore it and rely only on target's type.
     */
    public final int kind;
    /**
     * Each method casts target to the type it expects, so a handler built with the wrong target
     * type fails with a ClassCastException when that method runs.
     */
    public final Object target;

    /**
     * Always uses kind 2 and keeps owner as target, so invoke hands it to onEvent; value is not
     * kept.
     */
    public ChannelHandler(EventTime owner, long value) {
        this.kind = 2;
        this.target = owner;
    }

    public ChannelHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * owner is not stored; kind and target are taken exactly as given.
     */
    public ChannelHandler(EventTime owner, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only data is kept, and kind is fixed at 5, so invoke reports it through onLoadError.
     */
    public ChannelHandler(EventTime owner, LoadEventInfo info, MediaLoadData data, IOException error, boolean flag) {
        this.kind = 5;
        this.target = data;
    }

    @Override
    public final void invoke(Object listener) {
        // Kinds 2 to 5 expect an AnalyticsEventListener and kinds 8 to 12 a PlayerEventListener;
        // any other kind, such as 0, 7 or 24, falls to the default and treats target as a List of
        // cues.
        switch (this.kind) {
            case 2:
                ((AnalyticsEventListener) listener).onEvent((EventTime) this.target);
                return;
            case 3:
                ((AnalyticsEventListener) listener).onLoadEvent((LoadEventData) this.target);
                return;
            case 4:
                ((AnalyticsEventListener) listener).onDecoderCounters((DecoderCounters) this.target);
                return;
            case 5:
                ((AnalyticsEventListener) listener).onLoadError((MediaLoadData) this.target);
                return;
            case 8:
                ((PlayerEventListener) listener).onMediaMetadataChanged((MediaDetails) this.target);
                return;
            case 9:
                ((PlayerEventListener) listener).onTimelineChanged((MediaTimeline) this.target);
                return;
            case 10:
                ((PlayerEventListener) listener).onCues((CueGroup) this.target);
                return;
            // Reads mediaMetadata from the holder's player at dispatch time, so listeners see the
            // value current when invoke runs, not when the handler was built.
            case 11:
                ((PlayerEventListener) listener).onMediaMetadataChanged(((PlayerHolder) this.target).player.mediaMetadata);
                return;
            case 12:
                ((PlayerEventListener) listener).onPlaybackParametersChanged((PlaybackParameters) this.target);
                return;
            default:
                ((PlayerEventListener) listener).onCues((List) this.target);
                return;
        }
    }

    /**
     * Appends each accepted item to the ListBuilder held in target; obj must be a ListItem.
     */
    @Override
    public final void accept(Object obj) {
        ((ListBuilder) this.target).add((ListItem) obj);
    }

    @Override
    public final Object apply(final Object obj) {
        // Acts as a filter. For example, with flags 1024 and a text sample MIME type the item is
        // dropped as null; with flags 0 every non-null item comes back unchanged.
        final FormatHolder item = (FormatHolder) obj;
        // && binds tighter than ||: null when item is null, or when flag bit 1024 is set and
        // MimeTypes.isText(item.sampleMimeType) holds.
        if (item == null || (((SelectionFlags) this.target).flags & 1024) != 0 && MimeTypes.isText(item.sampleMimeType)) {
            return null;
        }
        return item;
    }

    @Override
    public final void consume(long time, ByteReader data) {
        // Kind 24 goes to CeaUtil.consume; every other kind goes to CeaUtil.consumeCcData.
        switch (this.kind) {
            case 24:
                // Both branches write into the same outputs of the SeiReader in target; only the
                // CeaUtil entry point differs.
                CeaUtil.consume(time, data, ((SeiReader) this.target).outputs);
                return;
            default:
                CeaUtil.consumeCcData(time, data, ((SeiReader) this.target).outputs);
                return;
        }
    }

    @Override
    public final VorbisUtil create(int rendererIndex, TrackGroup group, int[] support) {
        // The same options object is shared by every TrackInfo built in the loop below.
        TrackSelectorParameters options = (TrackSelectorParameters) this.target;
        ListBuilder builder = VorbisUtil.builder();
        // One TrackInfo per index below group.length, so support needs at least group.length entries.
        for (int index = 0; index < group.length; index++) {
            // support[index] pairs each track with its support value by position, so an array
            // shorter than group.length throws ArrayIndexOutOfBoundsException.
            builder.add(new TrackInfo(rendererIndex, group, index, options, support[index]));
        }
        return builder.build();
    }

    @Override
    public final long indexOf(long time) {
        // time is in microseconds, so the division by 1000000 turns entriesPerSecond into an entry
        // position.
        EntryTable table = (EntryTable) this.target;
        // The product is formed before dividing, so it must fit in a long. Example: entriesPerSecond 30, time
        // 2000000 gives 60, passed with bounds 0 and entryCount - 1.
        return MathUtils.constrainValue((table.entriesPerSecond * time) / 1000000, 0L, table.entryCount - 1);
    }

    @Override
    public final TrackOutput get() {
        // Asks target for track 8 on every call rather than caching the TrackOutput.
        return ((TrackOutputs) this.target).track(8);
    }

    @Override
    public final void onMethodCall(MethodCall call, final MethodResult result) {
        // Both locals start fresh on each call; mimeType stays null unless
        // inspectVideoCapabilities receives a String argument.
        boolean isCurrentSession = false;
        String mimeType = null;
        switch (this.kind) {
            case 19:
                final MainActivity mainActivity = (MainActivity) this.target;
                String method = call.method;
                Object arguments = call.arguments;
                // flag is non-null only when the argument is a Boolean; only setFullscreen reads
                // it, and any other argument there yields invalid_argument.
                Boolean flag = arguments instanceof Boolean ? (Boolean) arguments : null;
                if (method.equals("isTelevision")) {
                    result.success(mainActivity.isTelevision());
                    return;
                }
                if (method.equals("pickProbeVideo")) {
                    // Only one pick may be pending: result is parked in pendingPickResult instead
                    // of being answered here, and a second request while it is set gets
                    // picker_busy.
                    if (mainActivity.pendingPickResult != null) {
                        result.error("picker_busy", null, null);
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
                        // The slot is cleared when no activity handles OPEN_DOCUMENT, so later
                        // picks are not refused as busy.
                        mainActivity.pendingPickResult = null;
                        result.error("picker_unavailable", null, null);
                        return;
                    }
                }
                if (method.equals("mediaTrustFile")) {
                    File file = mainActivity.mediaTrustFile;
                    // An existing regular file answers at once with its path; otherwise the result
                    // is handed to a BackgroundTask on a new thread, which must answer it.
                    if (file != null && file.isFile()) {
                        result.success(file.getAbsolutePath());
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
                    // Only avc and hevc are inspected; any other or missing type gets EmptyMap.INSTANCE at
                    // once.
                    if (mimeType != null && CollectionUtils.listOf(new String[]{"video/avc", "video/hevc"}).contains(mimeType)) {
                        // Capability inspection runs on its own thread, and ResultTask receives
                        // result to reply with.
                        new Thread(new ResultTask(mainActivity, mimeType, result, 1)).start();
                        return;
                    } else {
                        result.success(EmptyMap.INSTANCE);
                        return;
                    }
                }
                // Any method not matched above and not setFullscreen gets notImplemented.
                if (!method.equals("setFullscreen")) {
                    result.notImplemented();
                    return;
                }
                if (flag == null) {
                    result.error("invalid_argument", null, null);
                    return;
                }
                boolean fullscreen = flag;
                // API 30 and later use WindowInsetsController; older releases use the decor view's
                // system UI flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowInsetsController insetsController = mainActivity.getWindow().getInsetsController();
                    // Without a controller nothing is changed and the call reports false.
                    if (insetsController == null) {
                        result.success(false);
                        return;
                    }
                    if (fullscreen) {
                        // The saved behaviour is captured only when none is stored, so a repeated
                        // fullscreen call cannot overwrite the original with the already changed
                        // one.
                        Integer savedBehavior = mainActivity.savedSystemBarsBehavior;
                        if (savedBehavior == null) {
                            savedBehavior = insetsController.getSystemBarsBehavior();
                        }
                        mainActivity.savedSystemBarsBehavior = savedBehavior;
                        insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                        insetsController.hide(WindowInsets.Type.systemBars());
                    } else {
                        insetsController.show(WindowInsets.Type.systemBars());
                        Integer savedBehavior = mainActivity.savedSystemBarsBehavior;
                        if (savedBehavior != null) {
                            insetsController.setSystemBarsBehavior(savedBehavior);
                        }
                        // Clearing the saved value lets the next fullscreen call capture the
                        // settings current at that time.
                        mainActivity.savedSystemBarsBehavior = null;
                    }
                } else {
                    View decorView = mainActivity.getWindow().getDecorView();
                    if (fullscreen) {
                        // As with the bars behaviour, only the first entry into fullscreen records
                        // the original flags.
                        Integer savedVisibility = mainActivity.savedSystemUiVisibility;
                        if (savedVisibility == null) {
                            savedVisibility = decorView.getSystemUiVisibility();
                        }
                        mainActivity.savedSystemUiVisibility = savedVisibility;
                        // Added to the current flags.
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    } else {
                        Integer savedVisibility = mainActivity.savedSystemUiVisibility;
                        if (savedVisibility != null) {
                            decorView.setSystemUiVisibility(savedVisibility);
                        }
                        // Cleared even when nothing was saved, so later calls start from a fresh
                        // capture.
                        mainActivity.savedSystemUiVisibility = null;
                    }
                }
                // Phones (smallest width below 600dp) are forced to landscape while fullscreen.
                int smallestWidth;
                // The 1 <= check skips a smallestScreenWidthDp of 0, and television devices are
                // never rotated. For example, a width of 411 turns landscape while 600 keeps its
                // orientation.
                if (fullscreen && !mainActivity.isTelevision() && 1 <= (smallestWidth = mainActivity.getResources().getConfiguration().smallestScreenWidthDp) && smallestWidth < 600) {
                    Integer savedOrientation = mainActivity.savedOrientation;
                    if (savedOrientation == null) {
                        savedOrientation = mainActivity.getRequestedOrientation();
                    }
                    mainActivity.savedOrientation = savedOrientation;
                    mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else if (!fullscreen) {
                    Integer savedOrientation = mainActivity.savedOrientation;
                    if (savedOrientation != null) {
                        mainActivity.setRequestedOrientation(savedOrientation);
                    }
                    mainActivity.savedOrientation = null;
                }
                // Answers with the requested state, not with a check of the bars actually hidden.
                result.success(fullscreen);
                return;
            default:
                // Session channel: deviceInfoCollector.task holds at most one FlutterVideoPlayer,
                // and every command below reads or replaces it.
                DeviceInfoCollector deviceInfoCollector = (DeviceInfoCollector) this.target;
                String command = call.method;
                // networkSnapshot needs no session id; it combines device info with the lazyDefaults
                // value through MapUtils.plus.
                if (command.equals("networkSnapshot")) {
                    // host may be null when the caller sends none; it is passed on as is.
                    String host = call.argument("host");
                    Map collectDeviceInfo = deviceInfoCollector.collectDeviceInfo(host);
                    result.success(MapUtils.plus(collectDeviceInfo, (Map) ((LazyValue) deviceInfoCollector.lazyDefaults).getValue()));
                    return;
                }
                // id may be any Number and is reduced to a long; a missing id rejects every
                // command except networkSnapshot.
                Number number = call.argument("id");
                Long sessionId = number != null ? Long.valueOf(number.longValue()) : null;
                if (sessionId == null) {
                    result.error("invalid_argument", null, null);
                    return;
                }
                try {
                    // Commands other than open only act when id equals the current session's
                    // textureId; a mismatch is treated the same as having no session.
                    if (!command.equals("open")) {
                        FlutterVideoPlayer flutterVideoPlayer = (FlutterVideoPlayer) deviceInfoCollector.task;
                        if (flutterVideoPlayer != null && flutterVideoPlayer.textureId == sessionId.longValue()) {
                            isCurrentSession = true;
                        }
                        if (!isCurrentSession) {
                            flutterVideoPlayer = null;
                        }
                        if (flutterVideoPlayer == null) {
                            // dispose of an unknown or already disposed id still succeeds, so
                            // repeated disposes are harmless.
                            if (command.equals("dispose")) {
                                result.success(null);
                                return;
                            } else {
                                result.error("inactive_session", null, null);
                                return;
                            }
                        }
                        PlayerEngine player = flutterVideoPlayer.player;
                        switch (command) {
                            case "audio":
                                Object audioTrack = call.argument("value");
                                // getClass throws NullPointerException when value is missing,
                                // which the outer catch answers with playback_command; the same
                                // holds for seek, subtitle and volume.
                                audioTrack.getClass();
                                flutterVideoPlayer.selectTrack((String) audioTrack, 1);
                                break;
                            case "dispose":
                                // task is cleared before release so the collector no longer refers
                                // to the session being torn down.
                                deviceInfoCollector.task = null;
                                flutterVideoPlayer.release();
                                break;
                            case "inspect":
                                // inspect answers with the diagnostics itself and returns,
                                // skipping the null success below.
                                result.success(flutterVideoPlayer.buildDiagnostics());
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
                                Object position = call.argument("value");
                                position.getClass();
                                player.seekTo(((Number) position).longValue());
                                break;
                            case "subtitle":
                                Object subtitleTrack = call.argument("value");
                                subtitleTrack.getClass();
                                flutterVideoPlayer.selectTrack((String) subtitleTrack, 3);
                                break;
                            case "volume":
                                Object volume = call.argument("value");
                                volume.getClass();
                                // The caller sends volume on a 0 to 100 scale; for example, 50
                                // becomes 0.5 before it is constrained to the bounds 0 and 1.
                                float level = ((Number) volume).floatValue() / 100.0f;
                                player.verifyThread();
                                float clamped = MathUtils.constrainValue(level, 0.0f, 1.0f);
                                // An unchanged level sends nothing to the internal player or to
                                // listeners.
                                if (player.volume == clamped) {
                                    break;
                                } else {
                                    player.volume = clamped;
                                    // The new level goes to the internal player's handler first
                                    // and is then broadcast to listeners.
                                    player.internalPlayer.handler.obtainMessage(32, clamped).send();
                                    player.listeners.sendEvent(22, new ParamsChangedEvent(22, clamped));
                                    break;
                                }
                            default:
                                result.notImplemented();
                                return;
                        }
                        // Every command that ends in break answers with null success.
                        result.success(null);
                        return;
                    }
                    String source = call.argument("source");
                    Uri uri = source != null ? Uri.parse(source) : null;
                    // A source with no scheme, or a scheme outside the five listed, is rejected
                    // before any existing session is touched.
                    if (uri == null || !CollectionUtils.listOf(new String[]{"http", "https", "file", "content", "asset"}).contains(uri.getScheme())) {
                        result.error("invalid_argument", null, null);
                        return;
                    }
                    // The previous session is released and forgotten before the new one is set up,
                    // so a failure later in open still leaves no session active.
                    FlutterVideoPlayer previous = (FlutterVideoPlayer) deviceInfoCollector.task;
                    if (previous != null) {
                        previous.release();
                    }
                    deviceInfoCollector.task = null;
                    TextureRegistry.SurfaceProducer producer;
                    try {
                        producer = ((FlutterRenderer) deviceInfoCollector.renderer).createSurfaceProducer(2);
                    } catch (Exception e) {
                        // A surface failure answers surface while task is already null.
                        result.error("surface", null, null);
                        return;
                    }
                    try {
                        // autoReconnect defaults to true unless false is passed explicitly; live,
                        // below, defaults to false unless true is passed explicitly.
                        boolean autoReconnect = !ObjectUtils.areEqual(call.argument("autoReconnect"), Boolean.FALSE);
                        String bufferProfile = call.argument("bufferProfile");
                        if (bufferProfile == null) {
                            bufferProfile = "automatic";
                        }
                        FlutterVideoPlayer session = new FlutterVideoPlayer(deviceInfoCollector, sessionId.longValue(), producer, uri, call.argument("networkSource"), autoReconnect, bufferProfile, ObjectUtils.areEqual(call.argument("live"), Boolean.TRUE));
                        // task is set before loadUri so that a failure inside loadUri releases the
                        // whole session in the catch below.
                        deviceInfoCollector.task = session;
                        session.loadUri(uri);
                        // The caller is answered with the surface producer's id.
                        result.success(producer.id());
                        return;
                    } catch (Exception e) {
                        FlutterVideoPlayer failed = (FlutterVideoPlayer) deviceInfoCollector.task;
                        // A null task here means the constructor failed, so only the producer
                        // needs releasing; otherwise the session is released instead.
                        if (failed == null) {
                            producer.release();
                        } else {
                            failed.release();
                        }
                        deviceInfoCollector.task = null;
                        result.error("open", null, null);
                        return;
                    }
                } catch (Exception e) {
                    // Any other exception from a command, including a missing value argument or a
                    // failed cast, ends as playback_command.
                    result.error("playback_command", null, null);
                    return;
                }
        }
    }

    @Override
    public final void reply(Object obj) {
        // target must be another ChannelHandler whose own target is the EventResponseHandler to
        // notify.
        ChannelHandler inner = (ChannelHandler) this.target;
        boolean handled = false;
        // A null reply, or a JSONObject without a readable boolean handled, leaves handled false;
        // a JSON failure is also logged, and the framework is still notified.
        if (obj != null) {
            try {
                handled = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((EventResponseHandler) inner.target).onFrameworkResponse(handled);
    }
}
