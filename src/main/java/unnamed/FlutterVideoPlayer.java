/*
 * Runs one video playback session behind a Flutter texture and turns its state into events and
 * diagnostic maps for the Dart side. The constructor wires a network client, retry tracker, retry
 * policy, buffer profile and media source factory into a player engine. loadUri then registers
 * listeners, binds the surface and prepares the media. updateState, refreshSurface and selectTrack
 * push "state" snapshots through reportEvent, and release tears the session down. Every event and
 * state update is dropped unless pluginHost.task still points at this instance, so only the
 * current session reaches the Dart side.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.Surface;

import androidx.media3.exoplayer.hls.HlsMediaSource;

import io.flutter.view.TextureRegistry;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

public final class FlutterVideoPlayer {
    /**
     * Id of the Flutter texture. reportEvent puts it into every payload so the Dart side can tell
     * which session an event belongs to.
     */
    public final long textureId;
    public final DeviceInfoCollector pluginHost;
    public final PlayerEngine player;
    /**
     * HTTP client shared by the media loaders. Its headers, timing, active calls and connection
     * pool feed buildDiagnostics, and release cancels its calls.
     */
    public final NetworkClient dataSource;
    /**
     * Retry bookkeeping shared with the data source and the load error policy. updateState mirrors
     * the player's playing flag into it under its own lock.
     */
    public final NetworkRetryTracker networkTracker;
    public final ServerErrorRetryPolicy loadErrorPolicy;
    public final MediaDataSource mediaDataSource;
    /**
     * Surface currently given to the player. refreshSurface compares it with the producer's
     * surface to detect a swap, and release clears it.
     */
    public Surface surface;
    public final TextureRegistry.SurfaceProducer surfaceProducer;

    /**
     * Last selection string applied to audio tracks through selectTrack, echoed in every state
     * event. Starts as "auto".
     */
    public String audioMode;
    public String subtitleMode;
    public String host;
    public String scheme;
    /**
     * Once set, updateState stops recomputing startup state and the stall timer, and diagnostics
     * report a terminal failure.
     */
    public boolean terminalFailure;
    public VideoStartupState videoStartupState;
    /**
     * Holds firstFrameRendered and waitingSinceMs. Together they decide when a started video
     * counts as stalled.
     */
    public final VideoStartupGate videoStartupGate;
    /**
     * Posted on the main handler by updateState to fire when the stall deadline is reached, and
     * removed in release.
     */
    public final StallWatchdog stallRunnable;

    public final FormatReader stateUpdateRunnable;

    public Long firstFrameMs;
    /**
     * Decoder names collected by collectFailedDecoders. Insertion order is kept and duplicates are
     * dropped, so its first element is the earliest distinct failure.
     */
    public final LinkedHashSet decoderFailures;
    public DecoderInitError lastError;
    public String decoderName;
    public int droppedFrames;
    public final CueFailureListener playerListener;
    public final SessionAnalyticsListener analyticsListener;
    /**
     * Second choice for the video format in buildDiagnostics, used when the player reports no
     * current video format.
     */
    public FormatHolder fallbackFormat;
    public int videoTrackCount;
    public boolean videoTrackSelected;
    /**
     * Format of the first selected video track found by updateVideoTrackInfo. It is kept even
     * after a later scan finds no selection.
     */
    public FormatHolder selectedVideoFormat;
    /**
     * Elapsed-realtime base for every latency field below. loadUri sets it.
     */
    public long openedAtMs;
    /**
     * Headers shown in diagnostics. When null, the data source's cached headers are shown instead.
     */
    public Map headers;
    public Long firstFailureTimeMs;
    public Long trackDetectMs;
    public Long decoderInitMs;
    public Long audioStartMs;
    public String lastRendererEvent;
    public String exceptionChain;
    public Integer httpStatus;
    public String technicalCode;
    public String decoderRunDiagnosticCode;
    public boolean hevcLimitation;

    /**
     * The retry tracker is built first because the network client and the retry policy both take
     * it. Each URL goes through parseHttpUrl, so a non-HTTP origin or media URI reaches the client
     * as null.
     */
    public FlutterVideoPlayer(DeviceInfoCollector pluginHost, long textureId, TextureRegistry.SurfaceProducer surfaceProducer, Uri uri, String originUrl, boolean allowRetries, String bufferProfile, boolean isLowRamDevice) {
        this.pluginHost = pluginHost;
        this.textureId = textureId;
        this.surfaceProducer = surfaceProducer;
        SessionCallback retryCallback = new SessionCallback(pluginHost, this, 0);
        this.networkTracker = new NetworkRetryTracker(retryCallback, 1);
        URL originHttpUrl = parseHttpUrl(originUrl);
        URL mediaHttpUrl = parseHttpUrl(uri.toString());
        SessionCallback networkCallback = new SessionCallback(pluginHost, this, 1);
        TaggedFunction cleartextPermitted = new TaggedFunction(6);
        this.dataSource = new NetworkClient(originHttpUrl, mediaHttpUrl, this.networkTracker, networkCallback, cleartextPermitted);
        this.mediaDataSource = new MediaDataSource(this.dataSource, false);
        this.loadErrorPolicy = new ServerErrorRetryPolicy(this.networkTracker, allowRetries);
        Context applicationContext = (Context) pluginHost.appContext;
        RendererSetup builder = new RendererSetup();
        builder.context = applicationContext;
        CodecAdapterFactory factory = new CodecAdapterFactory(applicationContext, 1);
        builder.codecFactory = factory;
        // Lets the renderer try another decoder when one fails to initialize. The failures this
        // produces are what collectFailedDecoders and the fallback diagnostics report.
        builder.decoderFallbackEnabled = true;
        PlayerBuilder playerBuilder = new PlayerBuilder(applicationContext, builder);
        int[] bufferPlan = null;
        // Switch on a string compiled to a hashCode switch. Each case re-checks equals, so a hash
        // collision with another string still leaves bufferPlan null. Any unknown profile keeps
        // the player's default load control.
        switch (bufferProfile.hashCode()) {
            case -1924829944:
                if (bufferProfile.equals("balanced")) {
                    // Plan order is minimum buffer, maximum buffer, buffer before playback and
                    // buffer after rebuffer, all in ms. Low-RAM devices get smaller values in
                    // every profile.
                    bufferPlan = new int[4];
                    if (isLowRamDevice) {
                        bufferPlan[0] = 12000;
                        bufferPlan[1] = 28000;
                        bufferPlan[2] = 1200;
                        bufferPlan[3] = 3000;
                        break;
                    } else {
                        bufferPlan[0] = 20000;
                        bufferPlan[1] = 40000;
                        bufferPlan[2] = 1500;
                        bufferPlan[3] = 4000;
                        break;
                    }
                }
                break;
            case 46504714:
                if (bufferProfile.equals("lowLatency")) {
                    bufferPlan = new int[4];
                    if (isLowRamDevice) {
                        bufferPlan[0] = 5000;
                        bufferPlan[1] = 12000;
                        bufferPlan[2] = 750;
                        bufferPlan[3] = 1500;
                        break;
                    } else {
                        bufferPlan[0] = 10000;
                        bufferPlan[1] = 20000;
                        bufferPlan[2] = 1000;
                        bufferPlan[3] = 2000;
                        break;
                    }
                }
                break;
            case 1698162601:
                if (bufferProfile.equals("stability")) {
                    bufferPlan = new int[4];
                    if (isLowRamDevice) {
                        bufferPlan[0] = 22000;
                        bufferPlan[1] = 42000;
                        bufferPlan[2] = 2000;
                        bufferPlan[3] = 5000;
                        break;
                    } else {
                        bufferPlan[0] = 30000;
                        bufferPlan[1] = 55000;
                        bufferPlan[2] = 2500;
                        bufferPlan[3] = 6000;
                        break;
                    }
                }
                break;
        }
        if (bufferPlan != null) {
            // Extra settings map passed to the load control. The preload session entry is mapped
            // to a fixed size.
            Map hashMap = new HashMap();
            hashMap.put(LogSessionHolder.PRELOAD.id, 144179200);
            int minMs = bufferPlan[0];
            int maxMs = bufferPlan[1];
            int playMs = bufferPlan[2];
            int rebufferMs = bufferPlan[3];
            // Validates the plan before the load control is built. Playback thresholds must be at
            // least 0, the minimum must cover both thresholds, and the maximum must cover the
            // minimum. For example, "balanced" on a normal device passes because 20000 ≥ 4000 ≥ 0
            // and 40000 ≥ 20000.
            BufferLoadControl.checkAtLeast(playMs, 0, "bufferForPlaybackMs", "0");
            BufferLoadControl.checkAtLeast(rebufferMs, 0, "bufferForPlaybackAfterRebufferMs", "0");
            BufferLoadControl.checkAtLeast(minMs, playMs, "minBufferMs", "bufferForPlaybackMs");
            BufferLoadControl.checkAtLeast(minMs, rebufferMs, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
            BufferLoadControl.checkAtLeast(maxMs, minMs, "maxBufferMs", "minBufferMs");
            // Each plan value is passed twice, in adjacent argument pairs, exactly as the
            // constructor's parameter order expects.
            BufferLoadControl loadControl = new BufferLoadControl(new BufferAllocator(), minMs, minMs, maxMs, maxMs, playMs, playMs, rebufferMs, rebufferMs, false, hashMap);
            // Suppliers may only be swapped before the builder is marked built. Each assignment
            // below repeats this check for that reason.
            Preconditions.checkState(!playerBuilder.built);
            playerBuilder.loadControlSupplier = new TaggedSupplier(1, loadControl);
        }
        SessionDataSourceFactory dataSourceFactory = new SessionDataSourceFactory(this, pluginHost);
        ExtractorSet extractorSet = new ExtractorSet();
        MediaSourceBuilder mediaSourceBuilder = new MediaSourceBuilder(dataSourceFactory, extractorSet);
        // Non-HLS sources share the same retry policy that loadUri gives HLS sources. Both kinds
        // of load therefore count against the same tracker.
        mediaSourceBuilder.setLoadErrorPolicy(this.loadErrorPolicy);
        Preconditions.checkState(!playerBuilder.built);
        playerBuilder.mediaSourceFactorySupplier = new TaggedSupplier(2, mediaSourceBuilder);
        Preconditions.checkState(!playerBuilder.built);
        // The builder is marked built before the engine is created. Any later attempt to change
        // suppliers fails the checkState guards.
        playerBuilder.built = true;
        this.player = new PlayerEngine(playerBuilder);
        this.audioMode = "auto";
        this.subtitleMode = "auto";
        this.videoStartupGate = new VideoStartupGate(0);
        this.videoStartupState = VideoStartupState.waiting;
        this.decoderFailures = new LinkedHashSet<>();
        this.stallRunnable = new StallWatchdog(pluginHost, this, 1);
        this.stateUpdateRunnable = new FormatReader(3, pluginHost, this);
        this.playerListener = new CueFailureListener(this, pluginHost);
        this.analyticsListener = new SessionAnalyticsListener(this, pluginHost);
    }

    /**
     * Rethrows any Throwable without wrapping it. The unchecked cast to T is erased, so checked
     * exceptions escape as they are. The RuntimeException return type lets callers write "throw
     * rethrow(t)" and satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Stores the failure as lastError and walks a sequence seeded by it, capped at six elements.
     * Each element is mapped through two derived steps, and every resulting string is added to
     * decoderFailures. Names already present are ignored by the set.
     */
    public static final void collectFailedDecoders(FlutterVideoPlayer flutterVideoPlayer, DecoderInitError failure) {
        flutterVideoPlayer.lastError = failure;
        LimitedSequence causeSequence = SequenceUtils.take(SequenceUtils.generateSequence(failure, new TaggedFunction(2)), 6);
        DerivedSequence infoSequence = new DerivedSequence(causeSequence, new TaggedFunction(3));
        DerivedSequence codeSequence = new DerivedSequence(infoSequence, new TaggedFunction(11), 1);
        SequenceCursor iterator = new SequenceCursor(codeSequence);
        while (iterator.hasNext()) {
            flutterVideoPlayer.decoderFailures.add((String) iterator.next());
        }
    }

    /**
     * Adds the entry only when the value is non-null and the whole string matches the pattern.
     * Values that fail the match are left out rather than written as empty entries.
     */
    public static final void putStringIfValid(MapBuilder map, String key, String value) {
        if (value != null && Pattern.compile("").matcher(value).matches()) {
            map.put(key, value);
        }
    }

    /**
     * Returns the parsed URL only for the http and https protocols. Null input, other protocols
     * and strings that new URL rejects with a MalformedURLException (an IOException) all yield
     * null.
     */
    public static URL parseHttpUrl(String url) {
        try {
            if (url != null) {
                URL parsedUrl = new URL(url);
                if (Equality.areEqual(parsedUrl.getProtocol(), "http")) {
                    return parsedUrl;
                }
                if (Equality.areEqual(parsedUrl.getProtocol(), "https")) {
                    return parsedUrl;
                }
            }
        } catch (IOException iOException) {
        }
        return null;
    }

    public final void refreshSurface() {
        try {
            Surface current = this.surfaceProducer.getSurface();
            // A new surface has not shown any frame yet. Resetting the gate restarts first-frame
            // tracking and the stall timer against the new surface.
            if (this.surface != current) {
                this.videoStartupGate.firstFrameRendered = false;
                this.videoStartupGate.waitingSinceMs = null;
            }
            this.surface = current;
            PlayerEngine exoPlayer = this.player;
            exoPlayer.verifyThread();
            exoPlayer.setVideoSurface(current);
            // Reports the surface size as -1 in both dimensions while a surface exists and 0 when
            // it is gone.
            int surfaceSize = current != null ? -1 : 0;
            exoPlayer.updateSurfaceSize(surfaceSize, surfaceSize);
            // Pushes a fresh state event so the Dart side sees the new surface binding and the
            // reset startup state.
            updateState();
        } catch (Exception exception) {
            // Surface errors are not rethrown. They become a "failure" event tagged with the
            // surface fault.
            reportEvent("failure", Collections.singletonMap("fault", "surface"));
        }
    }

    public final void reportEvent(String event, Map map) {
        DeviceInfoCollector pluginHost = this.pluginHost;
        // Events from a replaced session are discarded, so a late callback from an old player
        // cannot overwrite the new session's UI.
        if (((FlutterVideoPlayer) pluginHost.task) != this) {
            return;
        }

        EventSinkHandle typedEventSink = (EventSinkHandle) pluginHost.binding;
        if (typedEventSink == null) {
            return;
        }
        // The caller's map is combined with the texture id and the event name before encoding.
        LinkedHashMap payloadPacket = MapUtils.plus(map, MapUtils.mapOf(new NamedValue[]{new NamedValue("", this.textureId), new NamedValue("event", event)}));
        ValueTriple sink = typedEventSink.owner;
        // Drops the event when the sink is closed or its owner's reference now points at a
        // different sink. Only the sink currently installed receives messages.
        if (typedEventSink.closed.get() || ((AtomicReference) sink.second).get() != typedEventSink) {
            return;
        }

        ValueTriple channel = (ValueTriple) sink.third;
        ChannelMessenger eventChannel = (ChannelMessenger) channel.first;
        String channelName = (String) channel.second;
        // The payload is encoded with the channel's codec and sent under the channel name held in
        // the owner triple.
        eventChannel.send(channelName, ((EventCodec) channel.third).encode(payloadPacket));
    }

    public final MapBuilder buildDiagnostics() {
        DeviceInfoCollector pluginHost = this.pluginHost;
        MapBuilder diagnostics = MapUtils.newBuilder();
        // Device information comes first, then headers and connection facts, then player state,
        // formats and decoder details. The map is built in one pass over the session fields.
        diagnostics.putAll(pluginHost.collectDeviceInfo(this.host));
        Map map = this.headers;
        if (map == null) {
            map = this.dataSource.cachedHeaders;
        }
        diagnostics.putAll(map);
        diagnostics.putAll(this.dataSource.pendingHeaders);
        if (this.scheme != null) {
            diagnostics.put("Esquema da URL", this.scheme);
        }
        diagnostics.put("Política de rede", "Compatibilidade automática");
        int playbackState = this.player.getPlaybackState();
        // Native playback state codes 1 to 4 map to IDLE, BUFFERING, READY and ENDED. Any other
        // code is labelled unknown.
        diagnostics.put("Estado nativo do ExoPlayer",
                playbackState != 1 ? playbackState != 2 ? playbackState != 3 ? playbackState != 4 ? "Desconhecido" : "ENDED" : "READY" : "BUFFERING" : "IDLE");

        if (Equality.areEqual(this.scheme, "http") || Equality.areEqual(this.scheme, "https")) {
            diagnostics.put("Dados de rede recebidos", DeviceInfoCollector.yesNo(this.dataSource.dataReceived));
        }

        diagnostics.put("playWhenReady", DeviceInfoCollector.yesNo(this.player.getPlayWhenReady()));
        diagnostics.put("isPlaying", DeviceInfoCollector.yesNo(this.player.isPlaying()));

        Surface surface = this.surface;
        diagnostics.put("Superfície ativa", DeviceInfoCollector.yesNo(surface != null && surface.isValid()));
        diagnostics.put("Primeiro frame na superfície ativa", DeviceInfoCollector.yesNo(this.videoStartupGate.firstFrameRendered));
        String startupState;
        // A terminal failure overrides whatever videoStartupState holds. Otherwise each of the
        // four startup states gets its own label, and an ordinal outside them throws.
        if (this.terminalFailure) {
            startupState = "Falha terminal";
        } else {
            switch (this.videoStartupState.ordinal()) {
                case 0:
                    startupState = "Aguardando";
                    break;
                case 1:
                    startupState = "Sem primeiro frame no prazo";
                    break;
                case 2:
                    startupState = "Primeiro frame entregue";
                    break;
                case 3:
                    startupState = "Somente áudio detectado";
                    break;
                default:
                    throw new UnmatchedBranchError();
            }
        }
        diagnostics.put("Estado da inicialização de vídeo", startupState);
        // Time since loadUri, from elapsedRealtime. If loadUri never ran, openedAtMs is still 0
        // and the value equals the device's elapsed realtime.
        diagnostics.put("Tempo desde a abertura (ms)", String.valueOf(SystemClock.elapsedRealtime() - this.openedAtMs));

        Long failureTime = this.firstFailureTimeMs;
        if (failureTime != null) {
            diagnostics.put("Tempo até a falha terminal (ms)", String.valueOf(failureTime.longValue()));
        }

        // Retry, latency and connection details are only meaningful for network schemes. They are
        // added only when the URI scheme is http or https.
        if (Equality.areEqual(this.scheme, "http") || Equality.areEqual(this.scheme, "https")) {
            RetryState retryState = this.networkTracker.retryState;
            diagnostics.put("Tentativa de rede mais recente", retryState.attempt + "");
            String retryReason = retryState.reason;
            if (retryReason != null) {
                diagnostics.put("Motivo da nova tentativa", retryReason);
            }

            NetworkRetryTracker tracker = this.networkTracker;
            String history;
            // The attempt history is joined under the tracker's lock because the retry tracker can
            // change it while this runs. A blank result is dropped.
            synchronized (tracker) {
                history = Lists.joinToString(tracker.attemptHistory, "\n", null, null, null, 62);
            }
            if (history.length() <= 0) {
                history = null;
            }
            if (history != null) {
                diagnostics.put("Histórico de tentativas de rede", history);
            }

            NetworkClient networkClient = this.dataSource;
            Long firstDataAtMs = networkClient.firstDataAtMs;
            Long firstDataLatencyMs;
            if (firstDataAtMs != null) {
                // Latency from the client's start to its first received data. For example, a start
                // at 1200 and first data at 1500 gives 300 ms.
                firstDataLatencyMs = firstDataAtMs - networkClient.startTimeMs;
            } else {
                firstDataLatencyMs = null;
            }
            if (firstDataLatencyMs != null) {
                diagnostics.put("Tempo até primeiros dados da sessão (ms)", String.valueOf(firstDataLatencyMs.longValue()));
            }
            diagnostics.put("Chamadas HTTP ativas", String.valueOf(this.dataSource.activeCallKeys.size()));
            diagnostics.put("Conexões no pool", String.valueOf(this.dataSource.connectionCount()));
            // pluginHost.state holds the call and connection counts that release wrote after the
            // previous session ended. They are shown here next to the current session's counts.
            diagnostics.putAll((Map) pluginHost.state);
        }

        Long trackDetectLatencyMs = this.trackDetectMs;
        if (trackDetectLatencyMs != null) {
            diagnostics.put("Tempo até detectar faixas (ms)", String.valueOf(trackDetectLatencyMs.longValue()));
        }

        Long decoderInitLatencyMs = this.decoderInitMs;
        if (decoderInitLatencyMs != null) {
            diagnostics.put("Tempo até inicializar decodificador (ms)", String.valueOf(decoderInitLatencyMs.longValue()));
        }

        Long audioStartLatencyMs = this.audioStartMs;
        if (audioStartLatencyMs != null) {
            diagnostics.put("Tempo até iniciar áudio (ms)", String.valueOf(audioStartLatencyMs.longValue()));
        }

        diagnostics.put("Áudio iniciado", DeviceInfoCollector.yesNo(this.audioStartMs != null));

        String rendererEvent = this.lastRendererEvent;
        if (rendererEvent != null) {
            diagnostics.put("Último evento do renderer", rendererEvent);
        }

        diagnostics.put("Faixas de vídeo detectadas", String.valueOf(this.videoTrackCount));
        diagnostics.put("Faixa de vídeo selecionada", DeviceInfoCollector.yesNo(this.videoTrackSelected));
        // Adds the host's lazily computed default entries. The value is computed once by the lazy
        // holder and reused across sessions.
        diagnostics.putAll((Map) ((LazyValue) pluginHost.lazyDefaults).getValue());

        String exceptionChain = this.exceptionChain;
        if (exceptionChain != null) {
            // An empty exception chain counts as absent, so only a non-empty chain is reported.
            if (exceptionChain.length() <= 0) {
                exceptionChain = null;
            }
            if (exceptionChain != null) {
                diagnostics.put("Cadeia de exceções (tipos)", exceptionChain);
            }
        }

        diagnostics.put("DataSource", "PolicyMediaDataSource / OkHttp");
        diagnostics.put("Versão do motor", "1.11.1");
        diagnostics.put("Decodificador solicitado", "Automático (MediaCodec)");
        diagnostics.put("Saída de vídeo", "Flutter SurfaceProducer");

        PlayerEngine exoPlayer = this.player;
        exoPlayer.verifyThread();
        // Format fallback order: the player's current video format, then fallbackFormat, then the
        // format updateVideoTrackInfo last saw selected. Every video-specific entry below uses
        // this one value.
        FormatHolder videoFormat = exoPlayer.videoFormat;
        if (videoFormat == null) {
            videoFormat = this.fallbackFormat;
            if (videoFormat == null) {
                videoFormat = this.selectedVideoFormat;
            }
        }
        diagnostics.put("Fallback nativo", "Habilitado");

        List failedDecoders = IterableHelpers.toList(this.decoderFailures);
        // Both the first failed decoder and the first observed decoder read the head of the
        // ordered failure list. The observed entry falls back to the decoder that actually
        // initialized when nothing has failed.
        String firstFailedDecoder = (String) Lists.firstOrNull(failedDecoders);
        if (firstFailedDecoder != null) {
            diagnostics.put("Primeiro decoder com falha observada", firstFailedDecoder);
        }

        String firstObservedDecoder = (String) Lists.firstOrNull(failedDecoders);
        if (firstObservedDecoder == null) {
            firstObservedDecoder = this.decoderName;
        }
        putStringIfValid(diagnostics, "Primeiro decoder observado", firstObservedDecoder);

        DeviceCapabilities capabilities = (DeviceCapabilities) ((LazyValue) pluginHost.lazyInfo).getValue();

        String hdrTypes;
        // Labeled block so that a missing display manager or default display can leave early with
        // hdrTypes null without reaching the result wrapping.
        hdrLookup:
        {
            Object hdrTypesResult;
            try {
                DisplayManager displayManager = capabilities.context.getSystemService(DisplayManager.class);
                if (displayManager == null) {
                    hdrTypes = null;
                    break hdrLookup;
                }
                Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
                if (display == null) {
                    hdrTypes = null;
                    break hdrLookup;
                }
                int[] supportedHdrTypes = display.getHdrCapabilities().getSupportedHdrTypes();
                ArrayList hdrTypeNames = new ArrayList(supportedHdrTypes.length);
                for (int hdrType : supportedHdrTypes) {
                    // HDR type codes 1 to 4 get the labels listed here. Any other code is shown as
                    // "Tipo" followed by the number.
                    hdrTypeNames.add(hdrType != 1 ? hdrType != 2 ? hdrType != 3 ? hdrType != 4 ? "Tipo " + hdrType : "" : "" : "" : "Dolby Vision");
                }
                String capabilitiesText = Lists.joinToString(hdrTypeNames, null, null, null, null, 63);
                // No declared types gives an empty join, which is replaced by the "none declared"
                // label.
                hdrTypesResult = Result.constructor_impl(capabilitiesText.length() == 0 ? "Nenhum declarado" : capabilitiesText);
            } catch (Throwable runCatching) {
                hdrTypesResult = Result.constructor_impl(new Result.Failure(runCatching));
            }
            // Any throwable from the display query becomes a failure result and maps to null. The
            // HDR line is then omitted instead of aborting the diagnostics.
            hdrTypes = (String) (Result.isFailure_impl(hdrTypesResult) ? null : hdrTypesResult);
        }

        if (hdrTypes != null) {
            diagnostics.put("HDR declarado pelo display padrão", hdrTypes);
        }

        if (this.hevcLimitation) {
            diagnostics.put("Evidência de limitação de vídeo", "HEVC Main 10 4K: falha em decoder software sem suporte declarado ao formato ou tamanho/FPS");
        }

        if (!failedDecoders.isEmpty()) {
            diagnostics.put("Decodificadores com falha de inicialização", Lists.joinToString(failedDecoders, null, null, null, null, 63));
        }

        DecoderInitError playbackError = this.lastError;
        if (playbackError != null) {
            putStringIfValid(diagnostics, "MIME na falha de inicialização", playbackError.mimeType);
            diagnostics.put("Decoder seguro requerido", DeviceInfoCollector.yesNo(playbackError.secureDecoderRequired));

            // Walks up to six elements seeded by the stored init error and derives code strings
            // from them. A final per-element step runs before the codes are gathered.
            LimitedSequence causeSequence = SequenceUtils.take(SequenceUtils.generateSequence(playbackError, new TaggedFunction(4)), 6);
            DerivedSequence infoSequence = new DerivedSequence(causeSequence, new TaggedFunction(5));
            DerivedSequence codeSequence = new DerivedSequence(infoSequence, new TaggedFunction(11), 1);
            SequenceCursor codeIterator = new SequenceCursor(new SequenceCursor(codeSequence), new TaggedFunction(12));

            Collection cleanedCodes;
            // Collects the remaining codes into an empty collection, a singleton, or an ArrayList
            // when two or more are present. The entry is added only when at least one code
            // survives.
            if (!codeIterator.hasNext()) {
                cleanedCodes = EmptyItems.INSTANCE;
            } else {
                Object firstCode = codeIterator.next();
                if (!codeIterator.hasNext()) {
                    cleanedCodes = ListHelpers.singletonList(firstCode);
                } else {
                    ArrayList codes = new ArrayList();
                    codes.add(firstCode);
                    while (codeIterator.hasNext()) {
                        codes.add(codeIterator.next());
                    }
                    cleanedCodes = codes;
                }
            }
            if (!cleanedCodes.isEmpty()) {
                diagnostics.put("Código de diagnóstico do MediaCodec", Lists.joinToString(cleanedCodes, null, null, null, null, 63));
            }

            Throwable errorCause = playbackError.getCause();
            putStringIfValid(diagnostics, "Tipo da causa na inicialização", errorCause != null ? errorCause.getClass().getSimpleName() : null);
            // Alternatives are only counted when the failed MIME type is the one of the format in
            // use. A failure for another stream would otherwise be compared against the wrong
            // format.
            if (videoFormat != null && Equality.areEqual(videoFormat.sampleMimeType, playbackError.mimeType)) {
                String mimeType = playbackError.mimeType;
                if (mimeType != null) {
                    Object alternativesCount;
                    try {
                        List supported = CodecLookup.getDecoderInfos(mimeType, playbackError.secureDecoderRequired, false);
                        int count = 0;
                        for (Object supportedDecoder : supported) {
                            CodecDescriptor codecDescriptor = (CodecDescriptor) supportedDecoder;
                            // Counts decoders for the MIME type and secure requirement that did
                            // not fail and declare support for this format. If the counter wraps
                            // negative, an ArithmeticException is thrown. That exception, like any
                            // failure in the lookup, is caught below and leaves the count out.
                            if (!failedDecoders.contains(codecDescriptor.name) && codecDescriptor.isFormatSupported((Context) pluginHost.appContext, videoFormat) && ++count < 0) {
                                throw new ArithmeticException("Count overflow has happened.");
                            }
                        }
                        alternativesCount = Result.constructor_impl(count);
                    } catch (Throwable runCatching2) {
                        alternativesCount = Result.constructor_impl(new Result.Failure(runCatching2));
                    }

                    Integer alternatives = (Integer) (Result.isFailure_impl(alternativesCount) ? null : alternativesCount);
                    if (alternatives != null) {
                        diagnostics.put("Alternativas com suporte declarado", String.valueOf(alternatives.intValue()));
                    }
                }
            }
        }

        String effectiveDecoder = this.decoderName;
        boolean failedTerminally = this.terminalFailure;
        // Checks are made in order and the first match wins. With failures [A], effective decoder
        // B and no terminal failure, the result is "another decoder initialized". With failures
        // [A], effective decoder A and no terminal failure, it is "recovered". A fallback error
        // together with a terminal failure comes first, ahead of both.
        diagnostics.put(
                "Resultado do fallback",
                (playbackError != null ? playbackError.fallbackError : null) != null && failedTerminally ? "Alternativa falhou ao inicializar"
                        : !failedDecoders.isEmpty() && effectiveDecoder != null && !failedDecoders.contains(effectiveDecoder) ? "Outro decodificador inicializado"
                        : !failedDecoders.isEmpty() && failedDecoders.contains(effectiveDecoder) && !failedTerminally ? "Decodificador recuperado"
                        : !failedDecoders.isEmpty() && failedTerminally ? "Inicialização terminou com erro" : "Nenhuma troca observada"
        );

        exoPlayer.verifyThread();
        FormatHolder audioFormat = exoPlayer.audioFormat;

        String videoCodec;
        // Prefers the codecs string and falls back to the sample MIME type when codecs is absent.
        if (videoFormat == null || (videoCodec = videoFormat.codecs) == null) {
            videoCodec = videoFormat != null ? videoFormat.sampleMimeType : null;
        }
        putStringIfValid(diagnostics, "Codec de vídeo", videoCodec);
        putStringIfValid(diagnostics, "MIME de vídeo", videoFormat != null ? videoFormat.sampleMimeType : null);
        if (videoFormat != null) {
            int width = videoFormat.width;
            // Resolution is reported only when both width and height are positive, so unknown
            // dimensions leave it out.
            if (width > 0) {
                int height = videoFormat.height;
                if (height > 0) {
                    diagnostics.put("", width + "" + height);
                }
            }
        }
        if (videoFormat != null) {
            ColorSpec colorInfo = videoFormat.colorInfo;
            if (colorInfo != null) {
                int colorTransfer = colorInfo.colorTransfer;
                // Non-positive transfer values count as unknown. Three specific transfer codes get
                // an extra labelled entry next to the raw number.
                Integer transfer = colorTransfer > 0 ? colorTransfer : null;
                if (transfer != null) {
                    int transferValue = transfer;
                    diagnostics.put("Transferência de cor (Media3)", String.valueOf(transferValue));
                    String transferLabel = transferValue == 6 ? "" : (transferValue == 7 ? "" : (transferValue == 3 ? "" : null));
                    if (transferLabel != null) {
                        diagnostics.put("Transferência de vídeo", transferLabel);
                    }
                }
            }
        }

        if (videoFormat != null) {
            String decoderName = this.decoderName;
            if (decoderName != null) {
                DeviceCapabilities decoderCapabilities = (DeviceCapabilities) ((LazyValue) pluginHost.lazyInfo).getValue();
                // Format support is checked against the decoder that is actually in use. The
                // secure flag comes from the last init error, or false when there is none. A null
                // answer means unknown and is not reported.
                Boolean isFormatSupported = decoderCapabilities.supportsFormat(videoFormat, decoderName, this.lastError != null && this.lastError.secureDecoderRequired);
                if (isFormatSupported != null) {
                    diagnostics.put("Suporte Media3 do decoder efetivo ao formato", DeviceInfoCollector.yesNo(isFormatSupported));
                }

                Boolean supportsVideoSize = ((DeviceCapabilities) ((LazyValue) pluginHost.lazyInfo).getValue()).supportsSizeAndRate(decoderName, videoFormat);
                if (supportsVideoSize != null) {
                    diagnostics.put("Tamanho/FPS declarados pelo decoder efetivo", DeviceInfoCollector.yesNo(supportsVideoSize));
                }
            }
        }

        if (videoFormat != null) {
            ColorSpec videoColorInfo = videoFormat.colorInfo;
            if (videoColorInfo != null) {
                byte[] staticHdrData = videoColorInfo.hdrStaticInfo;
                // Static HDR metadata counts as present only when the array exists and is
                // non-empty.
                if (staticHdrData != null && (staticHdrData.length == 0 ? null : staticHdrData) != null) {
                    diagnostics.put("Metadados HDR estáticos", "Presentes");
                }
            }
        }

        if (Equality.areEqual(videoFormat != null ? videoFormat.sampleMimeType : null, "video/dolby-vision")) {
            diagnostics.put("Sinalização de vídeo", "Dolby Vision");
        }

        List hevcParts;
        String videoCodecDetails;
        // The codecs string must split into at least four parts whose first part is in the
        // accepted list. Otherwise the profile and tier entries are skipped.
        if (videoFormat == null || (videoCodecDetails = videoFormat.codecs) == null
                || (hevcParts = StringUtils.split(videoCodecDetails, new char[]{})).size() < 4
                || !CollectionUtils.listOf(new String[]{"", ""}).contains(hevcParts.get(0))) {
            hevcParts = null;
        }

        String hevcProfile;
        if (hevcParts != null) {
            // The second part is the profile: "1" is reported as Main and "2" as Main 10. The
            // fourth part holds tier and level.
            hevcProfile = (String) hevcParts.get(1);
        } else {
            hevcProfile = null;
        }

        if (Equality.areEqual(hevcProfile, "1")) {
            diagnostics.put("Perfil HEVC informado", "Main");
        } else if (Equality.areEqual(hevcProfile, "2")) {
            diagnostics.put("Perfil HEVC informado", "Main 10");
        }

        if (hevcParts != null) {
            putStringIfValid(diagnostics, "Tier e nível HEVC informados", (String) hevcParts.get(3));
        }

        if (videoFormat != null) {
            ColorSpec videoColorInfo = videoFormat.colorInfo;
            if (videoColorInfo != null) {
                int bitDepth = videoColorInfo.lumaBitdepth;
                Integer depth = bitDepth > 0 ? bitDepth : null;
                if (depth != null) {
                    diagnostics.put("Profundidade de luma", depth.intValue() + " bits");
                }
            }
        }

        String audioCodecDetails;
        if (audioFormat == null || (audioCodecDetails = audioFormat.codecs) == null) {
            audioCodecDetails = audioFormat != null ? audioFormat.sampleMimeType : null;
        }
        putStringIfValid(diagnostics, "Codec de áudio", audioCodecDetails);

        String containerFormat;
        // The video format's container is preferred, then the audio format's.
        if (videoFormat == null || (containerFormat = videoFormat.containerMimeType) == null) {
            containerFormat = audioFormat != null ? audioFormat.containerMimeType : null;
        }
        putStringIfValid(diagnostics, "Contêiner", containerFormat);
        putStringIfValid(diagnostics, "Decodificador de vídeo efetivo", this.decoderName);
        if (videoFormat != null) {
            float originalFps = videoFormat.frameRate;
            Float fps = originalFps > 0.0f ? originalFps : null;
            if (fps != null) {
                diagnostics.put("FPS original", String.valueOf(fps.floatValue()));
            }
        }
        if (videoFormat != null) {
            int bitrate = videoFormat.bitrate;
            Integer videoBitrate = bitrate > 0 ? bitrate : null;
            if (videoBitrate != null) {
                diagnostics.put("Bitrate de vídeo (bit/s)", String.valueOf(videoBitrate.intValue()));
            }
        }
        Long firstFrameMsValue = this.firstFrameMs;
        if (firstFrameMsValue != null) {
            diagnostics.put("Tempo até o primeiro frame (ms)", String.valueOf(firstFrameMsValue.longValue()));
        }
        // Dropped frames only mean something once a decoder has been named, so the count is shown
        // only then.
        if (this.decoderName != null) {
            diagnostics.put("Frames perdidos na saída", String.valueOf(this.droppedFrames));
        }

        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        // Total PSS of this process from Debug.MemoryInfo. A zero reading is treated as
        // unavailable.
        if (memoryInfo.getTotalPss() > 0) {
            diagnostics.put("Memória PSS do aplicativo", memoryInfo.getTotalPss() + "");
        }

        putStringIfValid(diagnostics, "Código técnico", this.technicalCode);
        putStringIfValid(diagnostics, "Código de diagnóstico da execução do decoder", this.decoderRunDiagnosticCode);
        Integer httpStatus = this.httpStatus;
        if (httpStatus != null) {
            diagnostics.put("Status HTTP", String.valueOf(httpStatus.intValue()));
        }

        // getCanonicalName, isHardwareAccelerated and isSoftwareOnly on MediaCodecInfo need API
        // 29. Older devices return the map without the acceleration entry.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return MapUtils.build(diagnostics);
        }

        MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();

        MediaCodecInfo mediaCodecInfo = null;
        for (MediaCodecInfo codecInfo : codecInfos) {
            // Takes the first codec whose name or canonical name equals the effective decoder.
            // When nothing matches, or the codec is neither hardware nor software-only, no
            // acceleration entry is added.
            if (Equality.areEqual(codecInfo.getName(), this.decoderName) || Equality.areEqual(codecInfo.getCanonicalName(), this.decoderName)) {
                mediaCodecInfo = codecInfo;
                break;
            }
        }

        if (mediaCodecInfo != null && mediaCodecInfo.isHardwareAccelerated()) {
            diagnostics.put("Aceleração efetiva", "Hardware");
        } else if (mediaCodecInfo != null && mediaCodecInfo.isSoftwareOnly()) {
            diagnostics.put("Aceleração efetiva", "Software");
        }

        return MapUtils.build(diagnostics);
    }

    public final void loadUri(Uri uri) {
        // Load time, scheme and host are recorded first. Every latency and network check later in
        // the session depends on them.
        this.openedAtMs = SystemClock.elapsedRealtime();
        this.scheme = uri.getScheme();
        this.host = uri.getHost();

        AudioSettings audioAttributes = AudioSettings.DEFAULT;
        PlayerEngine exoPlayer = this.player;
        ListenerRegistry listeners = exoPlayer.listeners;
        PlayerInternals exoPlayerImplInternal = exoPlayer.internalPlayer;
        exoPlayer.verifyThread();
        if (!exoPlayer.released) {
            // Audio attributes are replaced and broadcast only when they differ from the current
            // ones. The internal handler is then always sent the attributes in effect, followed by
            // a flush of queued listener events.
            if (!Objects.equals(exoPlayer.audioAttributes, audioAttributes)) {
                exoPlayer.audioAttributes = audioAttributes;
                exoPlayer.sendRendererMessage(1, 3, audioAttributes);
                listeners.queueEvent(20, new ListenerEvent(13));
            }
            AudioSettings audioAttrs = exoPlayer.audioAttributes;
            PlaybackHandler playbackHandler = exoPlayerImplInternal.handler;
            HandlerMessage message = PlaybackHandler.newMessage();
            message.message = playbackHandler.handler.obtainMessage(31, 1, 0, audioAttrs);
            message.send();
            listeners.flushEvents();
        }

        exoPlayer.verifyThread();
        // The noisy-audio receiver is only enabled on a player that has not been released.
        if (!exoPlayer.released) {
            exoPlayer.noisyAudioReceiver.setEnabled(true);
        }

        ListenerRegistry listeners2 = exoPlayer.listeners;
        CueFailureListener playerListener = this.playerListener;
        listeners2.add(playerListener);

        AnalyticsHub analyticsCollector = exoPlayer.analyticsCollector;
        SessionAnalyticsListener analyticsListener = this.analyticsListener;
        analyticsCollector.listeners.add(analyticsListener);

        // Starts the producer at 1×1 and installs the callback that reacts to surface changes.
        // refreshSurface then binds whatever surface already exists.
        this.surfaceProducer.setSize(1, 1);
        this.surfaceProducer.setCallback(new SurfaceProducerCallback(this.pluginHost, this, 29, false));
        refreshSurface();

        int defaultIndex = MediaEntry.DEFAULT_INDEX;
        ClippingBuilder clippingBuilder = new ClippingBuilder();
        FrozenListIterator emptyIterator = FrozenList.EMPTY_ITERATOR;
        ArrayFrozenList adsConfig = ArrayFrozenList.EMPTY;
        List emptySubtitles = Collections.EMPTY_LIST;
        ArrayFrozenList subtitles = ArrayFrozenList.EMPTY;
        LiveSettingsBuilder liveSettingsBuilder = new LiveSettingsBuilder();
        RequestInfo requestInfo = RequestInfo.EMPTY;
        // Builds a single media item for the URI with empty subtitle lists and default clipping
        // and live settings.
        MediaSource playbackTarget = new MediaSource(uri, null, null, emptySubtitles, subtitles, -9223372036854775807L);
        MediaEntry mediaItem = new MediaEntry("", new ClippingSettings(clippingBuilder), playbackTarget, new LiveSettings(liveSettingsBuilder), MediaDetails.EMPTY, requestInfo);

        String lastPathSegment = uri.getLastPathSegment();
        // HLS is chosen only from the last path segment's suffix. A URI with no path segment
        // always takes the non-HLS branch.
        boolean isHls = lastPathSegment != null && StringSearch.endsWith(lastPathSegment, "", true);
        if (isHls) {
            SessionDataSourceFactory dataSourceFactory = new SessionDataSourceFactory(this, this.pluginHost);
            HlsMediaSource.Factory hlsMediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
            ServerErrorRetryPolicy localLoadErrorPolicy = this.loadErrorPolicy;
            // Loads through the session's data source factory and the shared retry policy. The
            // null check keeps the factory from accepting a missing policy.
            Preconditions.checkNotNull(localLoadErrorPolicy, "MediaSource.Factory#setLoadErrorHandlingPolicy no longer handles null by instantiating a new DefaultLoadErrorHandlingPolicy. Explicitly construct and pass an instance in order to retain the old behavior.");
            hlsMediaSourceFactory.loadErrorHandlingPolicy = localLoadErrorPolicy;
            MediaSourceNode hlsMediaSource = hlsMediaSourceFactory.createMediaSource(mediaItem);
            exoPlayer.verifyThread();
            List singleSource = Collections.singletonList(hlsMediaSource);
            exoPlayer.verifyThread();
            exoPlayer.setMediaSources(singleSource);
        } else {
            ArrayFrozenList mediaItems = FrozenList.of(mediaItem);
            exoPlayer.verifyThread();
            ArrayList builtInMediaSources = new ArrayList();
            // Other URIs go through the player's own media source factory, one source per item.
            for (int i = 0; i < mediaItems.count; i++) {
                builtInMediaSources.add(exoPlayer.mediaSourceFactory.createMediaSource((MediaEntry) mediaItems.get(i)));
            }
            exoPlayer.setMediaSources(builtInMediaSources);
        }

        exoPlayer.verifyThread();
        PlaybackInfoState playbackInfo = exoPlayer.playbackInfo;
        // Prepares only from state 1 (IDLE). An empty timeline goes straight to 4 (ENDED),
        // anything else to 2 (BUFFERING). The pending ack counter is raised before message 29 is
        // sent so the internal player's acknowledgement can be matched against it.
        if (playbackInfo.playbackState == 1) {
            PlaybackInfoState preparedInfo = playbackInfo.withError(null);
            PlaybackInfoState finalPreparedInfo = PlayerEngine.withPlaybackState(preparedInfo, preparedInfo.timeline.isEmpty() ? 4 : 2);
            exoPlayer.pendingOperationAcks++;
            exoPlayerImplInternal.handler.obtainMessage(29).send();
            exoPlayer.updatePlaybackInfo(finalPreparedInfo, 1, false, 5, -9223372036854775807L, -1);
        }
        // The first state event is sent right after prepare, so the Dart side sees buffering and
        // the tracks known so far.
        updateState();
    }

    public final void updateState() {
        // A replaced session neither updates shared trackers nor emits state.
        if (((FlutterVideoPlayer) this.pluginHost.task) != this) {
            return;
        }

        NetworkRetryTracker tracker = this.networkTracker;
        boolean playing = this.player.isPlaying();
        // The retry tracker keeps its own copy of the playing flag. When playback stops, its
        // stable-since time is cleared under the tracker lock.
        if (tracker.playing != playing) {
            synchronized (tracker) {
                tracker.playing = playing;
                if (!playing) {
                    tracker.stableSince = null;
                }
            }
        }

        if (!this.terminalFailure) {
            updateVideoTrackInfo();
            long elapsedMs = SystemClock.elapsedRealtime();

            TrackList tracksWrapper = this.player.getTracks();
            Collection trackGroups = tracksWrapper.groups;
            // Latency to track detection is recorded once, on the first update that sees any track
            // group.
            if (!trackGroups.isEmpty() && this.trackDetectMs == null) {
                this.trackDetectMs = elapsedMs - this.openedAtMs;
            }

            // Audio only: ready with an audio track and no video track group at all.
            boolean audioOnly = false;
            // State 3 is READY. Audio-only needs an audio group and no video group at all, so a
            // video group that is merely unselected still counts as video.
            if (this.player.getPlaybackState() == 3 && tracksWrapper.containsType(1)) {
                FrozenList groups = tracksWrapper.groups;
                boolean hasVideoGroup = false;
                for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
                    if (((TrackGroupInfo) groups.get(groupIndex)).group.type == 2) {
                        hasVideoGroup = true;
                        break;
                    }
                }
                audioOnly = !hasVideoGroup;
            }

            boolean hasSurface = false;
            if (this.surface != null && this.player.getPlayWhenReady()) {
                PlayerEngine exoPlayer = this.player;
                exoPlayer.verifyThread();
                // Video can only be expected to start while a surface exists and play is
                // requested, with no playback error, no network retry in progress, not ended and
                // no suppression. Otherwise waiting stays "waiting" instead of counting toward a
                // stall.
                hasSurface = exoPlayer.playbackInfo.playbackError == null && !this.networkTracker.retryState.retrying && this.player.getPlaybackState() != 4 && this.player.getPlaybackSuppressionReason() == 0;
            }

            VideoStartupGate gate = this.videoStartupGate;
            // Clearing the waiting start here means the 22-second clock restarts from zero
            // whenever the surface, play request or blocking conditions change.
            if (audioOnly || gate.firstFrameRendered || !hasSurface) {
                gate.waitingSinceMs = null;
            }
            VideoStartupState startupState;
            if (audioOnly) {
                startupState = VideoStartupState.audioOnly;
            } else if (gate.firstFrameRendered) {
                startupState = VideoStartupState.ready;
            } else if (!hasSurface) {
                startupState = VideoStartupState.waiting;
            } else {
                Long startSinceMs = gate.waitingSinceMs;
                long startedAtMs;
                if (startSinceMs != null) {
                    startedAtMs = startSinceMs;
                } else {
                    gate.waitingSinceMs = elapsedMs;
                    startedAtMs = elapsedMs;
                }
                // Stalled after 22000 ms of eligible waiting. With waiting since 10000 and now
                // 35000, 25000 ms have passed, so the state is stalled.
                startupState = elapsedMs - startedAtMs >= 22000L ? VideoStartupState.stalled : VideoStartupState.waiting;
            }
            this.videoStartupState = startupState;

            ((Handler) this.pluginHost.mainHandler).removeCallbacks(this.stallRunnable);
            Long waitingSinceMs = this.videoStartupGate.waitingSinceMs;
            Long remainingMs;
            if (waitingSinceMs != null) {
                long remaining = 22000L - (elapsedMs - waitingSinceMs.longValue());
                remainingMs = remaining <= 0L ? null : remaining;
            } else {
                remainingMs = null;
            }
            if (remainingMs != null) {
                ((Handler) this.pluginHost.mainHandler).postDelayed(this.stallRunnable, remainingMs.longValue());
            }
        }

        PlayerEngine exoPlayer = this.player;
        exoPlayer.verifyThread();
        VideoDimensions size = exoPlayer.videoSize;
        FrozenList trackGroups = this.player.getTracks().groups;
        ArrayList emittedTracks = new ArrayList();
        int trackGroupCount = trackGroups.size();
        int groupIndex = 0;
        int position = 0;
        while (position < trackGroupCount) {
            Object item = trackGroups.get(position);
            position++;
            int nextGroupIndex = groupIndex + 1;
            // Guards the running group index against int overflow before it is used in track ids.
            if (groupIndex < 0) {
                ListHelpers.throwIndexOverflow();
                throw null;
            }
            TrackGroupInfo group = (TrackGroupInfo) item;
            int trackType = group.group.type;
            Iterable groupTracks;
            // Only track types 1 (audio), 2 (video) and 3 (subtitle) are sent to Dart. Other
            // groups add nothing, but they still advance the group index, so ids keep matching the
            // player's group positions.
            if (trackType != 1 && trackType != 2 && trackType != 3) {
                groupTracks = EmptyItems.INSTANCE;
            } else {
                String trackKind = trackType == 1 ? "audio" : (trackType == 2 ? "video" : "subtitle");
                IndexRange indexRange = RangeUtils.until(0, group.length);
                ArrayList supportedIndexList = new ArrayList();
                Iterator rangeIterator = indexRange.iterator();
                while (true) {
                    IndexRangeIterator indexIterator = (IndexRangeIterator) rangeIterator;
                    if (!indexIterator.hasMore) {
                        break;
                    }
                    Object index = indexIterator.next();
                    int trackIndex = ((Number) index).intValue();
                    // Only tracks whose support value is exactly 4 are offered. selectTrack
                    // applies the same test, so an offered id is always accepted there.
                    if (group.trackSupport[trackIndex] != 4) {
                        continue;
                    }
                    supportedIndexList.add(index);
                }

                ArrayList trackEntries = new ArrayList(IterableHelpers.sizeOrDefault(supportedIndexList));
                int supportedCount = supportedIndexList.size();
                int supportedPosition = 0;
                while (supportedPosition < supportedCount) {
                    Object index = supportedIndexList.get(supportedPosition);
                    supportedPosition++;
                    int trackIndex = ((Number) index).intValue();
                    FormatHolder format = group.group.formats[trackIndex];

                    // Ids are "group:track", for example "1:0" for the first track of the second
                    // group. selectTrack parses them back into these two indexes.
                    String trackId = groupIndex + ":" + trackIndex;
                    Boolean selected = group.trackSelected[trackIndex];
                    String title = format.label;
                    String language = format.language;
                    String codec = format.codecs;
                    if (codec == null) {
                        codec = format.sampleMimeType;
                    }
                    int channelCount = format.channelCount;
                    // Non-positive channel counts are sent as null, so the Dart side gets no value
                    // instead of 0.
                    Integer channels = channelCount > 0 ? channelCount : null;
                    trackEntries.add(MapUtils.mapOf(new NamedValue[]{
                            new NamedValue("", trackId),
                            new NamedValue("type", trackKind),
                            new NamedValue("selected", selected),
                            new NamedValue("title", title),
                            new NamedValue("language", language),
                            new NamedValue("codec", codec),
                            new NamedValue("channels", channels)
                    }));
                }
                groupTracks = trackEntries;
            }
            MutableCollections.addAll(emittedTracks, groupTracks);
            groupIndex = nextGroupIndex;
        }

        Boolean isPlaying = this.player.isPlaying();
        Boolean playRequested = this.player.getPlayWhenReady() && this.player.getPlaybackState() != 4;
        String videoStartupState = this.videoStartupState.name();
        // Total attempts is reported as a fixed 4. The current attempt is null unless a retry is
        // running and the session has not failed terminally.
        Integer maxNetworkAttempts = 4;
        Integer attempt = this.networkTracker.retryState.attempt;
        Integer currentNetworkAttempt = this.terminalFailure || !this.networkTracker.retryState.retrying ? null : attempt;
        // "Connecting" covers only the first attempt of an http or https session that has received
        // no data and has not failed.
        Boolean networkConnecting = !this.terminalFailure && !this.dataSource.dataReceived && (Equality.areEqual(this.scheme, "http") || Equality.areEqual(this.scheme, "https")) && this.networkTracker.retryState.attempt == 1;
        Boolean buffering = this.player.getPlaybackState() == 2;
        Boolean completed = this.player.getPlaybackState() == 4;
        PlayerEngine exoPlayer1 = this.player;
        MediaTimeline timeline = exoPlayer1.getTimeline();
        Boolean seekable = !timeline.isEmpty() && timeline.getWindow(exoPlayer1.getCurrentWindowIndex(), exoPlayer1.window, 0L).isSeekable;
        Long positionMs = this.player.getCurrentPosition();
        long durationValue = this.player.getDuration();
        // A negative duration is clamped to 0, so an unknown duration is reported as 0.
        Long durationMs = durationValue < 0L ? 0L : durationValue;
        Integer videoWidth = size.width > 0 ? size.width : null;
        Integer videoHeight = size.height > 0 ? size.height : null;
        Float pixelRatio = size.pixelRatio;
        FormatHolder shownFormat = exoPlayer.videoFormat;
        // Rotation is sent only when the producer does not apply crop and rotation itself.
        // Otherwise 0 is sent, so the rotation is not applied twice.
        Integer nativeRotation = this.surfaceProducer.handlesCropAndRotation() || shownFormat == null ? 0 : shownFormat.rotationDegrees;
        PlayerEngine exoPlayer2 = this.player;
        exoPlayer2.verifyThread();
        // Volume is scaled to a percentage, so 0.5 becomes 50.0.
        Float volume = exoPlayer2.volume * 100.0f;
        this.reportEvent("state", MapUtils.mapOf(new NamedValue[]{
                new NamedValue("playing", isPlaying),
                new NamedValue("playRequested", playRequested),
                new NamedValue("videoStartup", videoStartupState),
                new NamedValue("networkTotalAttempts", maxNetworkAttempts),
                new NamedValue("networkAttempt", currentNetworkAttempt),
                new NamedValue("networkConnecting", networkConnecting),
                new NamedValue("buffering", buffering),
                new NamedValue("completed", completed),
                new NamedValue("seekable", seekable),
                new NamedValue("position", positionMs),
                new NamedValue("duration", durationMs),
                new NamedValue("width", videoWidth),
                new NamedValue("height", videoHeight),
                new NamedValue("pixelRatio", pixelRatio),
                new NamedValue("rotation", nativeRotation),
                new NamedValue("tracks", emittedTracks),
                new NamedValue("volume", volume),
                new NamedValue("audioMode", this.audioMode),
                new NamedValue("subtitleMode", this.subtitleMode)
        }));
    }

    public final void release() {
        // Pending state and stall callbacks are removed first so neither runs against a session
        // that is being torn down.
        try {
            ((Handler) this.pluginHost.mainHandler).removeCallbacks(this.stateUpdateRunnable);
            ((Handler) this.pluginHost.mainHandler).removeCallbacks(this.stallRunnable);
            this.networkTracker.shutdown();
            NetworkClient networkClient = this.dataSource;
            // The client is marked released and every active call is cancelled under the client's
            // lock, so this runs as one step with respect to other holders of that lock.
            synchronized (networkClient.lock) {
                networkClient.released = true;
                for (HttpCall call : (ConcurrentHashMap.KeySetView<HttpCall, ?>) networkClient.activeCallKeys) {
                    call.cancel();
                }
            }
            networkClient.evictIdleConnections();
            // Dropping the surface and the producer callback stops refreshSurface from being
            // triggered during teardown.
            this.surface = null;
            this.surfaceProducer.setCallback(null);
            PlayerEngine exoPlayer = this.player;
            CueFailureListener playerListener = this.playerListener;
            exoPlayer.verifyThread();
            ListenerRegistry listeners = exoPlayer.listeners;
            listeners.remove(playerListener);

            PlayerEngine exoPlayer2 = this.player;
            SessionAnalyticsListener analyticsListener = this.analyticsListener;
            exoPlayer2.verifyThread();
            AnalyticsHub analyticsCollector = exoPlayer2.analyticsCollector;
            analyticsCollector.listeners.remove(analyticsListener);
            // Nested finally blocks make each step run even if an earlier one throws. The player
            // is released after the surface clear, the producer after the player, and the stats
            // are written last.
            try {
                try {
                    PlayerEngine exoPlayer3 = this.player;
                    exoPlayer3.verifyThread();
                    exoPlayer3.setVideoSurface(null);
                    exoPlayer3.updateSurfaceSize(0, 0);
                } finally {
                    this.player.release();
                }
            } finally {
                try {
                    this.surfaceProducer.release();
                } finally {
                    this.dataSource.evictIdleConnections();
                    DeviceInfoCollector pluginHost = this.pluginHost;
                    NamedValue[] releaseStats = new NamedValue[2];
                    releaseStats[0] = new NamedValue("Chamadas HTTP após liberar sessão anterior", String.valueOf(this.dataSource.activeCallKeys.size()));
                    releaseStats[1] = new NamedValue("Conexões após liberar sessão anterior", String.valueOf(this.dataSource.connectionCount()));
                    // Records call and connection counts left after teardown into
                    // pluginHost.state. The next session's buildDiagnostics reports them.
                    pluginHost.state = MapUtils.mapOf(releaseStats);
                }
            }
        } catch (Throwable th) {
            // Any failure escapes unchanged through rethrow, after every finally block has run.
            throw rethrow(th);
        }
    }

    public final void updateVideoTrackInfo() {
        FrozenList trackGroups = this.player.getTracks().groups;
        ArrayList videoTrackGroups = new ArrayList();
        int groupCount = trackGroups.size();
        int position = 0;
        while (position < groupCount) {
            Object item = trackGroups.get(position);
            position++;
            if (((TrackGroupInfo) item).group.type == 2) {
                videoTrackGroups.add(item);
            }
        }

        // With no video group the count, the selected flag and the saved format all keep their
        // previous values.
        if (!videoTrackGroups.isEmpty()) {
            int videoGroupCount = videoTrackGroups.size();
            int count = 0;
            int countPosition = 0;
            while (countPosition < videoGroupCount) {
                Object item = videoTrackGroups.get(countPosition);
                countPosition++;
                // Sums tracks across all video groups, so groups with 3 and 2 tracks give a count
                // of 5.
                count += ((TrackGroupInfo) item).length;
            }
            this.videoTrackCount = count;
            this.videoTrackSelected = false;

            int selectPosition = 0;
            while (selectPosition < videoGroupCount) {
                Object item = videoTrackGroups.get(selectPosition);
                selectPosition++;
                TrackGroupInfo group = (TrackGroupInfo) item;
                Iterator indexIterator = RangeUtils.until(0, group.length).iterator();
                Object selectedIndex;
                int trackIndex;
                // Finds the first selected index in the group. The first group with a selection
                // supplies selectedVideoFormat and ends the method.
                do {
                    IndexRangeIterator rangeIterator = (IndexRangeIterator) indexIterator;
                    if (!rangeIterator.hasMore) {
                        selectedIndex = null;
                        break;
                    }
                    selectedIndex = rangeIterator.next();
                    trackIndex = ((Number) selectedIndex).intValue();
                } while (!group.trackSelected[trackIndex]);
                Integer selectedTrackIndex = (Integer) selectedIndex;
                if (selectedTrackIndex != null) {
                    int selectedTrack = selectedTrackIndex;
                    this.videoTrackSelected = true;
                    this.selectedVideoFormat = group.group.formats[selectedTrack];
                    return;
                }
            }
        }
    }

    public final void selectTrack(String selection, int trackType) {
        PlayerEngine exoPlayer = this.player;
        exoPlayer.verifyThread();
        TrackSelectorCore trackSelector = exoPlayer.trackSelector;
        SelectionParams currentParams = trackSelector.parameters;
        SelectionParamsBuilder paramsBuilder = new SelectionParamsBuilder(currentParams);
        // Overrides for this track type are removed first, so at most one override of the type
        // exists after this call.
        Iterator overrideIterator = paramsBuilder.overrides.values().iterator();
        while (overrideIterator.hasNext()) {
            if (((TrackOverride) overrideIterator.next()).group.type == trackType) {
                overrideIterator.remove();
            }
        }
        // A selection equal to the literal compared here disables the whole track type. Any other
        // selection re-enables it.
        boolean disable = selection.equals("");
        HashSet disabledTypes = paramsBuilder.disabledTypes;
        if (disable) {
            disabledTypes.add(trackType);
        } else {
            disabledTypes.remove(trackType);
        }
        // Any selection other than "auto" or the disable literal is parsed as a track id. Its
        // first two integers are the group and the track index produced by updateState.
        if (!selection.equals("auto") && !selection.equals("")) {
            Iterable parsedParts = StringUtils.split(selection, new char[]{});
            ArrayList parsedIndexes = new ArrayList(IterableHelpers.sizeOrDefault(parsedParts));
            for (String part : (Iterable<String>) parsedParts) {
                parsedIndexes.add(Integer.valueOf(Integer.parseInt(part)));
            }
            int groupIndex = ((Number) parsedIndexes.get(0)).intValue();
            int selectedTrackIndex = ((Number) parsedIndexes.get(1)).intValue();
            TrackGroupInfo trackGroup = (TrackGroupInfo) exoPlayer.getTracks().groups.get(groupIndex);
            // The chosen group must have the requested type and the track's support value must be
            // 4. A mismatch goes to Errors.fail and no override is added.
            if (trackGroup.group.type != trackType || trackGroup.trackSupport[selectedTrackIndex] != 4) {
                Errors.fail("Failed requirement.");
                return;
            }
            TrackOverride trackOverride = new TrackOverride(trackGroup.group, selectedTrackIndex);
            paramsBuilder.overrides.put(trackOverride.group, trackOverride);
        }
        // Type 1 updates audioMode. Every other type updates subtitleMode.
        if (trackType == 1) {
            this.audioMode = selection;
        } else {
            this.subtitleMode = selection;
        }
        if (trackType == 3) {
            // A subtitle change sends a cues event, so the Dart side refreshes the cue text it
            // displays.
            this.reportEvent("cues", Collections.singletonMap("text", ""));
        }
        SelectionParams updatedParams = new SelectionParams(paramsBuilder);
        exoPlayer.verifyThread();
        exoPlayer.verifyThread();
        SelectionParams previousParams = trackSelector.parameters;
        // New parameters are applied only when they differ from the current ones. After the first
        // set they are merged over the selector's parameters and set again.
        if (!updatedParams.equals(trackSelector.parameters)) {
            trackSelector.setParameters(updatedParams);
            SelectionParamsBuilder mergedBuilder = new SelectionParamsBuilder(trackSelector.parameters);
            mergedBuilder.set(updatedParams);
            trackSelector.setParameters(new SelectionParams(mergedBuilder));
        }
        if (!previousParams.equals(updatedParams)) {
            // The change is broadcast to listeners only when the parameters in effect before the
            // call differ from the new ones.
            exoPlayer.listeners.sendEvent(19, new ParamsChangedEvent(9, updatedParams));
        }
        // Sends a new state event so the Dart side sees the updated selected flags and mode
        // strings.
        this.updateState();
    }
}
