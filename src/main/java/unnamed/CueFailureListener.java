/*
 * Turns player callbacks into reports for one FlutterVideoPlayer. Subtitle cues become a "cues"
 * event, and positive video sizes resize its surface. Playback state changes keep a 250 ms state
 * refresh scheduled on the holder's main handler while playback is active. A player error is
 * handled once, and only while this player is still the holder's current task: it walks the
 * error's cause chain and stores diagnostics on the player (codec diagnostic code, class-name
 * chain, headers, HTTP status, HEVC limitation flag). It then picks a fault and issue pair by
 * ordered rules, logs network faults to the retry tracker, and reports a "failure" event.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

public final class CueFailureListener implements PlayerListener {
    /**
     * Player that receives the failure diagnostics and whose reportEvent sends the cues and
     * failure events.
     */
    public final FlutterVideoPlayer playerView;
    /**
     * Shared holder: its task field marks which player is current, mainHandler runs the stall and
     * state runnables, and lazyInfo yields the DeviceCapabilities used by the HEVC check.
     */
    public final DeviceInfoCollector playerHolder;

    public CueFailureListener(FlutterVideoPlayer playerView, DeviceInfoCollector playerHolder) {
        this.playerView = playerView;
        this.playerHolder = playerHolder;
    }

    /**
     * Joins the text of every cue with newlines, skipping cues whose text is null rather than
     * adding blank lines, and passes the result through StringUtils.take with 4096 before sending
     * it under the "text" key.
     */
    @Override
    public final void onCues(CueGroup cueGroup) {
        ArrayFrozenList cues;
        cues = cueGroup.cues;
        ArrayList<CharSequence> list;
        list = new ArrayList<>();
        for (int i = 0; i < cues.count; i++) {
            Object value;
            value = cues.get(i);
            CharSequence text;
            // Every element of the group is cast to SubtitleCue, so any other element type throws
            // ClassCastException here.
            text = ((SubtitleCue) value).text;
            if (text != null) {
                list.add(text);
            }
        }
        Map payload;
        payload = Collections.singletonMap("text", StringUtils.take(Lists.joinToString(list, "\n", null, null, null, 62), 4096));
        this.playerView.reportEvent("cues", payload);
    }

    /**
     * Only a size with both dimensions positive reaches the surface producer, so a 0x0 report
     * leaves the previous surface size in place.
     */
    @Override
    public final void onVideoSizeChanged(VideoDimensions videoSize) {
        int width;
        int height;
        width = videoSize.width;
        if (width > 0) {
            height = videoSize.height;
            if (height > 0) {
                this.playerView.surfaceProducer.setSize(width, height);
            }
        }
    }

    /**
     * Returns at once for a stale listener, whose player is no longer the holder's task, and for
     * any error after terminalFailure is set, so the diagnostics below are written once per
     * failure.
     */
    @Override
    public final void onPlayerError(PlayerError playerError) {
        FlutterVideoPlayer activePlayer = (FlutterVideoPlayer) this.playerHolder.task;
        FlutterVideoPlayer player = this.playerView;
        if (activePlayer != player || player.terminalFailure) {
            return;
        }
        player.updateVideoTrackInfo();
        // Set before any diagnostics are gathered, so a later error call returns at the guard
        // above.
        this.playerView.terminalFailure = true;
        // Milliseconds on the elapsedRealtime clock from open to this first failure; for example,
        // opened at 10000 and failing at 12500 gives 2500.
        this.playerView.firstFailureTimeMs = SystemClock.elapsedRealtime() - this.playerView.openedAtMs;
        this.playerView.networkTracker.reset();
        ((Handler) this.playerHolder.mainHandler).removeCallbacks(this.playerView.stallRunnable);
        this.playerView.technicalCode = playerError.errorCode();

        // The error followed by its causes, at most ten entries
        List<Throwable> causes = SequenceUtils.toList(
                SequenceUtils.take(SequenceUtils.generateSequence(playerError, new IndexedFunction(7)), 10));

        ArrayList<Throwable> decoderInitErrors = new ArrayList<>();
        for (Throwable cause : causes) {
            if (cause instanceof DecoderInitError) {
                decoderInitErrors.add(cause);
            }
        }
        // Only the first DecoderInitError in the chain is passed to collectFailedDecoders; with
        // none, nothing is collected.
        DecoderInitError decoderInitError = (DecoderInitError) Lists.firstOrNull(decoderInitErrors);
        if (decoderInitError != null) {
            FlutterVideoPlayer.collectFailedDecoders(this.playerView, decoderInitError);
        }

        ArrayList<Throwable> codecExceptions = new ArrayList<>();
        for (Throwable cause : causes) {
            if (cause instanceof MediaCodec.CodecException) {
                codecExceptions.add(cause);
            }
        }
        MediaCodec.CodecException codecException = (MediaCodec.CodecException) Lists.firstOrNull(codecExceptions);
        // Starts as null, so a chain without a CodecException, or with diagnostic info that is
        // missing or off-pattern, clears any earlier value instead of keeping it.
        String diagnosticInfo = null;
        if (codecException != null) {
            String info = codecException.getDiagnosticInfo();
            // Only keep diagnostic codes of the expected shape
            if (info != null
                    && Pattern.compile("android\\.media\\.MediaCodec\\.[A-Za-z0-9_-]{1,80}").matcher(info).matches()) {
                diagnosticInfo = info;
            }
        }
        this.playerView.decoderRunDiagnosticCode = diagnosticInfo;

        ArrayList<String> classNames = new ArrayList<>(IterableHelpers.sizeOrDefault(causes));
        for (Throwable cause : causes) {
            classNames.add(cause.getClass().getSimpleName());
        }
        // getSimpleName returns an empty string for anonymous classes, which fails the {1,90}
        // length of the pattern, so such entries are dropped rather than leaving an empty slot
        // between separators.
        ArrayList<String> safeNames = new ArrayList<>();
        for (String name : classNames) {
            Pattern pattern = Pattern.compile("[A-Za-z0-9_$]{1,90}");
            if (pattern.matcher(name).matches()) {
                safeNames.add(name);
            }
        }
        // Outermost first: a PlayerError caused by an HttpStatusException is stored as
        // "PlayerError > HttpStatusException".
        this.playerView.exceptionChain = Lists.joinToString(safeNames, " > ", null, null, null, 62);

        ArrayList<Throwable> responseErrors = new ArrayList<>();
        for (Throwable cause : causes) {
            if (cause instanceof MediaNetworkException) {
                responseErrors.add(cause);
            }
        }
        MediaNetworkException responseError = (MediaNetworkException) Lists.firstOrNull(responseErrors);
        Map headers;
        // The first source that applies wins. That is the first MediaNetworkException if its
        // headers are non-null, else the first HttpPolicyException, whose headers are taken even
        // when null with no further fallback. Otherwise it is the first CleartextException's
        // non-null headers, then the first RedirectException's, and finally the data source's
        // cachedHeaders.
        if (responseError == null || (headers = responseError.headers) == null) {
            ArrayList<Throwable> policyErrors = new ArrayList<>();
            for (Throwable cause : causes) {
                if (cause instanceof HttpPolicyException) {
                    policyErrors.add(cause);
                }
            }
            HttpPolicyException policyError = (HttpPolicyException) Lists.firstOrNull(policyErrors);
            if (policyError != null) {
                headers = policyError.headers;
            } else {
                ArrayList<Throwable> cleartextErrors = new ArrayList<>();
                for (Throwable cause : causes) {
                    if (cause instanceof CleartextException) {
                        cleartextErrors.add(cause);
                    }
                }
                CleartextException cleartextError = (CleartextException) Lists.firstOrNull(cleartextErrors);
                headers = cleartextError != null ? cleartextError.headers : null;
                if (headers == null) {
                    ArrayList<Throwable> redirectErrors = new ArrayList<>();
                    for (Throwable cause : causes) {
                        if (cause instanceof RedirectException) {
                            redirectErrors.add(cause);
                        }
                    }
                    RedirectException redirectError = (RedirectException) Lists.firstOrNull(redirectErrors);
                    headers = redirectError != null ? redirectError.headers : null;
                    if (headers == null) {
                        headers = this.playerView.dataSource.cachedHeaders;
                    }
                }
            }
        }
        this.playerView.headers = headers;

        ArrayList<Throwable> responseCodeErrors = new ArrayList<>();
        for (Throwable cause : causes) {
            if (cause instanceof HttpStatusException) {
                responseCodeErrors.add(cause);
            }
        }
        HttpStatusException responseCodeError = (HttpStatusException) Lists.firstOrNull(responseCodeErrors);
        // Only the first HttpStatusException counts; with none in the chain httpStatus stays null,
        // which skips every status rule in the classification below.
        this.playerView.httpStatus = responseCodeError != null ? Integer.valueOf(responseCodeError.responseCode) : null;

        String errorCode = playerError.errorCode();
        Integer httpStatus = this.playerView.httpStatus;
        ValuePair classification;
        // Ordered rules where the first match wins, each giving a fault and an issue that may be
        // null. Error-code and decoder checks run first, then cause types, then HTTP status, then
        // timeout codes, EOF and the connection-failed code, ending in unknown. Because cause
        // types come before status, an SSLException in the chain gives tls even when a 404 was
        // recorded.
        classify:
        {
            boolean decoderInit = StringUtils.contains(errorCode, "DECODER_INIT");
            if (!decoderInit) {
                for (Throwable cause : causes) {
                    if (cause instanceof DecoderInitError) {
                        decoderInit = true;
                        break;
                    }
                }
            }
            if (decoderInit) {
                classification = new ValuePair("decoder", "decoderInitialization");
                break classify;
            }
            // Needs DECOD plus UNSUPPORTED or EXCEEDS, and runs before the DECODING_FAILED rule,
            // so a code holding both patterns counts as unsupportedCodec.
            if (StringUtils.contains(errorCode, "DECOD")
                    && (StringUtils.contains(errorCode, "UNSUPPORTED") || StringUtils.contains(errorCode, "EXCEEDS"))) {
                classification = new ValuePair("codec", "unsupportedCodec");
                break classify;
            }
            if (StringUtils.contains(errorCode, "DECODING_FAILED")) {
                classification = new ValuePair("decoder", "decoderFailure");
                break classify;
            }
            // Must precede the generic PARSING rule, which would also match this code and give
            // demux with no issue.
            if (StringUtils.contains(errorCode, "PARSING_CONTAINER_UNSUPPORTED")) {
                classification = new ValuePair("container", "unsupportedContainer");
                break classify;
            }
            if (StringUtils.contains(errorCode, "PARSING")) {
                classification = new ValuePair("demux", null);
                break classify;
            }
            for (Throwable cause : causes) {
                if (cause instanceof BlockedRequestException) {
                    classification = new ValuePair("networkPolicy", "appHttpPolicy");
                    break classify;
                }
            }
            for (Throwable cause : causes) {
                if (cause instanceof UnknownHostException) {
                    classification = new ValuePair("dns", "dns");
                    break classify;
                }
            }
            for (Throwable cause : causes) {
                if (cause instanceof SSLException) {
                    classification = new ValuePair("tls", "tls");
                    break classify;
                }
            }
            for (Throwable cause : causes) {
                if (cause instanceof SocketTimeoutException) {
                    classification = new ValuePair("timeout", "timeout");
                    break classify;
                }
            }
            for (Throwable cause : causes) {
                if (cause instanceof ConnectException || cause instanceof NoRouteToHostException) {
                    classification = new ValuePair("connection", "connection");
                    break classify;
                }
            }
            // Gives the same pair as BlockedRequestException, but only after DNS, TLS, timeout and
            // connection causes have been ruled out.
            for (Throwable cause : causes) {
                if (cause instanceof HttpPolicyException) {
                    classification = new ValuePair("networkPolicy", "appHttpPolicy");
                    break classify;
                }
            }
            boolean cleartext = false;
            for (Throwable cause : causes) {
                if (cause instanceof CleartextException) {
                    cleartext = true;
                    break;
                }
            }
            // Either a CleartextException in the chain or this exact error code selects
            // androidCleartext; the equals call needs a non-null error code.
            if (cleartext || errorCode.equals("ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED")) {
                classification = new ValuePair("networkPolicy", "androidCleartext");
                break classify;
            }
            for (Throwable cause : causes) {
                if (cause instanceof RedirectException) {
                    classification = new ValuePair("redirect", "redirect");
                    break classify;
                }
            }
            // The four exact statuses are tested before the ranges, so 503 gives httpServer, 302
            // gives redirect, and 400 or 600 fall to the catch-all response issue.
            if (httpStatus != null && httpStatus.intValue() == 401) {
                classification = new ValuePair("http", "httpUnauthorized");
                break classify;
            }
            if (httpStatus != null && httpStatus.intValue() == 403) {
                classification = new ValuePair("http", "httpForbidden");
                break classify;
            }
            if (httpStatus != null && httpStatus.intValue() == 404) {
                classification = new ValuePair("http", "httpNotFound");
                break classify;
            }
            if (httpStatus != null && httpStatus.intValue() == 429) {
                classification = new ValuePair("http", "httpRateLimited");
                break classify;
            }
            if (httpStatus != null) {
                int status = httpStatus;
                if (500 <= status && status < 600) {
                    classification = new ValuePair("http", "httpServer");
                    break classify;
                }
            }
            if (httpStatus != null) {
                int status = httpStatus;
                if (300 <= status && status < 400) {
                    classification = new ValuePair("redirect", "redirect");
                    break classify;
                }
            }
            if (httpStatus != null) {
                classification = new ValuePair("http", "response");
                break classify;
            }
            // Reached only when httpStatus is null, because any recorded status ends the block at
            // one of the HTTP rules above.
            if (StringUtils.contains(errorCode, "TIMEOUT") || StringUtils.contains(errorCode, "TIMED_OUT")) {
                classification = new ValuePair("timeout", "timeout");
                break classify;
            }
            for (Throwable cause : causes) {
                if (cause instanceof EOFException) {
                    classification = new ValuePair("read", null);
                    break classify;
                }
            }
            if (errorCode.equals("ERROR_CODE_IO_NETWORK_CONNECTION_FAILED")) {
                classification = new ValuePair("connection", "connection");
                break classify;
            }
            classification = new ValuePair("unknown", null);
        }

        String fault = (String) classification.first;
        String issue = (String) classification.second;
        FlutterVideoPlayer current = this.playerView;
        // Prefers the fallback format when one is set, else the selected video format.
        FormatHolder format = current.fallbackFormat;
        if (format == null) {
            format = current.selectedVideoFormat;
        }
        String decoderName = current.decoderName;
        // 4K HEVC decoder failures: check for a Main 10 stream on a software-only decoder
        if (ObjectUtils.areEqual(fault, "decoder") && ObjectUtils.areEqual(issue, "decoderFailure") && decoderName != null
                && ObjectUtils.areEqual(format != null ? format.sampleMimeType : null, "video/hevc")
                && Math.max(format.width, format.height) >= 3840) {
            // Example: "hvc1.2.4.L153.B0" splits on '.' into five parts, with hvc1 first and 2
            // second, so it qualifies; "hvc1.2" has only two parts and is rejected by the size
            // check.
            String codecs = format.codecs;
            if (codecs != null) {
                List codecParts = StringUtils.split(codecs, new char[]{'.'});
                if (codecParts.size() >= 4 && CollectionUtils.listOf(new String[]{"hvc1", "hev1"}).contains(codecParts.get(0))
                        && ObjectUtils.areEqual(codecParts.get(1), "2")) {
                    FlutterVideoPlayer target = this.playerView;
                    DecoderInitError lastInitError = target.lastError;
                    // Taken from the player's last decoder init error; false when there is none.
                    boolean secureRequired = lastInitError != null && lastInitError.secureDecoderRequired;
                    String mimeType = format.sampleMimeType;
                    int width = format.width;
                    int height = format.height;
                    Boolean isTrue = Boolean.TRUE;
                    DeviceCapabilities checker = (DeviceCapabilities) ((LazyValue) this.playerHolder.lazyInfo).getValue();
                    Boolean softwareOnly;
                    MediaCodecInfo info;
                    // isSoftwareOnly exists only from API 29 (Q). Below that, or when the decoder
                    // name is not found, softwareOnly stays null and the result below is false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (info = checker.findCodecInfo(decoderName)) != null) {
                        softwareOnly = info.isSoftwareOnly();
                    } else {
                        softwareOnly = null;
                    }
                    Boolean formatSupported = ((DeviceCapabilities) ((LazyValue) this.playerHolder.lazyInfo).getValue())
                            .supportsFormat(format, decoderName, secureRequired);
                    Boolean profileSupported = ((DeviceCapabilities) ((LazyValue) this.playerHolder.lazyInfo).getValue())
                            .supportsProfile(decoderName, format);
                    boolean unsupported;
                    if (ObjectUtils.areEqual(mimeType, "video/hevc") && Math.max(width, height) >= 3840 && isTrue.equals(isTrue)
                            && ObjectUtils.areEqual(softwareOnly, isTrue)) {
                        Boolean isFalse = Boolean.FALSE;
                        // A null support answer does not count as unsupported; only an explicit
                        // FALSE from either check does.
                        unsupported = ObjectUtils.areEqual(formatSupported, isFalse) || ObjectUtils.areEqual(profileSupported, isFalse);
                    } else {
                        unsupported = false;
                    }
                    // Written only when the codec string passed the checks above; otherwise the
                    // earlier value is kept.
                    target.hevcLimitation = unsupported;
                }
            }
        }

        // Network faults only; decoder, codec, container, demux and unknown faults skip the retry
        // log.
        if (CollectionUtils.listOf(new String[]{"http", "dns", "timeout", "connection", "networkPolicy", "read", "redirect", "tls"})
                .contains(fault)) {
            FlutterVideoPlayer target = this.playerView;
            NetworkRetryTracker tracker = target.networkTracker;
            Map failureHeaders = target.headers;
            String failurePhase;
            if (failureHeaders != null) {
                failurePhase = (String) failureHeaders.get("Fase da falha de rede");
            } else {
                failurePhase = null;
            }
            // Reads and logs under the tracker's lock, and writes a line only when the tracker has
            // attempt history or the headers name a failure phase.
            synchronized (tracker) {
                if (!tracker.attemptHistory.isEmpty() || failurePhase != null) {
                    Number startTime = tracker.recoveryStartedAt;
                    String elapsed;
                    if (startTime != null) {
                        long start = startTime.longValue();
                        // Clamped to 0 when the clock reads earlier than the recorded start.
                        long delta = ((Number) tracker.clock.invoke()).longValue() - start;
                        elapsed = " \u00b7 " + (delta < 0L ? 0L : delta) + " ms";
                    } else {
                        elapsed = "";
                    }
                    // attempt + 1 is added as ints before string concatenation, so attempt 2 with
                    // fault timeout, no phase and 1500 ms elapsed logs "3/4 · falha terminal
                    // (timeout) · 1500 ms".
                    tracker.log(tracker.attempt + 1 + "/4 \u00b7 falha terminal (" + fault + ")"
                            + (failurePhase != null ? " \u00b7 ".concat(failurePhase) : "") + elapsed);
                }
            }
        }
        // Sent last, after every diagnostic field is set; issue is null for the demux, read and
        // unknown faults.
        this.playerView.reportEvent("failure", MapUtils.mapOf(new ValuePair("fault", fault), new ValuePair("issue", issue)));
    }

    /**
     * Removing the pending refresh before reposting keeps at most one copy queued, so rapid state
     * changes do not stack callbacks; when playback is not active nothing is reposted and the
     * refresh loop stops.
     */
    @Override
    public final void onPlaybackStateChanged(PlayerControl player, PlayerEvents events) {
        this.playerView.updateState();
        ((Handler) this.playerHolder.mainHandler).removeCallbacks(this.playerView.stateUpdateRunnable);
        if (this.playerView.player.isPlaybackActive()) {
            ((Handler) this.playerHolder.mainHandler).postDelayed(this.playerView.stateUpdateRunnable, 250L);
        }
    }
}
