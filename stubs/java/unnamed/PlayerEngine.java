// Stand-in for the Media3 engine's ExoPlayerImpl: state, events, tracks, decoder choice, cues and the position clock.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// Everything here runs on the application looper; loading runs on internalPlayer's thread.
public final class PlayerEngine implements PlayerControl {
    public static final long TIME_UNSET = -9223372036854775807L;
    public final Context context;
    public final BufferLoadControl loadControl;
    public final MediaSourceBuilder mediaSourceFactory;
    public final RendererSetup renderersFactory;
    public final Looper looper;
    public final Handler appHandler;
    public final ListenerRegistry listeners = new ListenerRegistry(this);
    public final AnalyticsHub analyticsCollector = new AnalyticsHub();
    public final TrackSelectorCore trackSelector = new TrackSelectorCore(this);
    public final PlayerInternals internalPlayer;
    public final NoisyAudioReceiver noisyAudioReceiver;
    public final TimelineWindow window = new TimelineWindow();
    public PlaybackInfoState playbackInfo = new PlaybackInfoState(MediaTimeline.EMPTY, TrackList.EMPTY, 1, null, false);
    public int pendingOperationAcks;
    public boolean released;
    public AudioSettings audioAttributes = AudioSettings.DEFAULT;
    public FormatHolder videoFormat;
    public FormatHolder audioFormat;
    public VideoDimensions videoSize = VideoDimensions.UNKNOWN;
    public float volume = 1f;
    public MediaDetails mediaMetadata;
    public Surface surface;
    public Surface firstFrameSurface;
    public int surfaceWidth;
    public int surfaceHeight;
    public TrackGroup[] groups;
    public long positionMs;
    public long baseRealtime;
    public long bufferedEndMs;
    public boolean loadedAll;
    public boolean rebuffering;
    public String decoderName;
    public List<SubtitleCue> cues = Collections.emptyList();
    public String shownCues = "";
    public final Runnable tick = this::onTick;

    public PlayerEngine(PlayerBuilder builder) {
        this.context = builder.context;
        this.loadControl = (BufferLoadControl) builder.loadControlSupplier.get();
        this.mediaSourceFactory = (MediaSourceBuilder) builder.mediaSourceFactorySupplier.get();
        this.renderersFactory = builder.renderersFactory;
        this.looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.appHandler = new Handler(looper);
        this.internalPlayer = new PlayerInternals(this);
        this.noisyAudioReceiver = new NoisyAudioReceiver(context, appHandler, this);
    }

    public static PlaybackInfoState withPlaybackState(PlaybackInfoState info, int state) {
        return info.withPlaybackState(state);
    }

    public void verifyThread() {
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread.");
        }
    }

    public void setVideoSurface(Surface output) {
        // Only stored and checked for a first frame in render; Media3 passes the surface on to the
        // video renderers.
        surface = output;
        render();
    }

    public void updateSurfaceSize(int width, int height) {
        if (width != surfaceWidth || height != surfaceHeight) {
            surfaceWidth = width;
            surfaceHeight = height;
            listeners.sendEvent(24, new ListenerEvent(24));
        }
    }

    public int getPlaybackState() {
        return playbackInfo.playbackState;
    }

    public boolean getPlayWhenReady() {
        return playbackInfo.playWhenReady;
    }

    public boolean isPlaying() {
        return playbackInfo.isPlaying();
    }

    // Playback requested and neither idle nor ended.
    public boolean isPlaybackActive() {
        return getPlayWhenReady() && (getPlaybackState() == 2 || getPlaybackState() == 3);
    }

    public int getPlaybackSuppressionReason() {
        // Always 0 here; Media3 reports the suppression reason held in the playback info, such as
        // a transient loss of audio focus.
        return 0;
    }

    public TrackList getTracks() {
        return playbackInfo.tracks;
    }

    public MediaTimeline getTimeline() {
        return playbackInfo.timeline;
    }

    public int getCurrentWindowIndex() {
        // Always 0, and getDuration reads window 0 only; Media3 returns the index of the current
        // media item.
        return 0;
    }

    public long getDuration() {
        return getTimeline().isEmpty() ? TIME_UNSET : getTimeline().windows[0].durationMs;
    }

    // While playing, the position runs with the clock up to the end of what is loaded.
    public long getCurrentPosition() {
        long elapsed = isPlaying() ? SystemClock.elapsedRealtime() - baseRealtime : 0;
        return elapsed <= 0 ? positionMs : Math.max(positionMs, Math.min(positionMs + elapsed, cap()));
    }

    long cap() {
        return loadedAll && getDuration() != TIME_UNSET ? getDuration() : bufferedEndMs;
    }

    public void setMediaSources(List sources) {
        // Only the first source is ever loaded, because the playback thread keeps item 0, and
        // onWindow later replaces the timeline with a single window; Media3 plays every source in
        // the list.
        internalPlayer.handler.obtainMessage(17, sources).send();
        positionMs = 0;
        baseRealtime = SystemClock.elapsedRealtime();
        TimelineWindow[] windows = new TimelineWindow[sources.size()];
        Arrays.fill(windows, new TimelineWindow(false, TIME_UNSET));
        update(playbackInfo.withTimeline(new MediaTimeline(windows)).withTracks(TrackList.EMPTY));
    }

    public void updatePlaybackInfo(PlaybackInfoState info, int timelineChangeReason, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityWindowStartPositionUs, int oldMaskingIndex) {
        // Every argument but info is ignored, so no timeline-change reason or position
        // discontinuity reaches listeners, unlike Media3, which reports both.
        update(info);
    }

    // Stores the new state and tells the listeners what changed.
    void update(PlaybackInfoState info) {
        PlaybackInfoState old = playbackInfo;
        positionMs = getCurrentPosition();
        baseRealtime = SystemClock.elapsedRealtime();
        playbackInfo = info;
        if (old.timeline != info.timeline) {
            listeners.queueEvent(0, new ListenerEvent(0));
        }
        if (info.playbackError != null && info.playbackError != old.playbackError) {
            listeners.queueEvent(10, new ListenerEvent(10, info.playbackError));
        }
        if (old.tracks != info.tracks) {
            listeners.queueEvent(2, new ListenerEvent(2));
        }
        if (old.playbackState != info.playbackState) {
            listeners.queueEvent(4, new ListenerEvent(4));
        }
        if (old.playWhenReady != info.playWhenReady) {
            listeners.queueEvent(5, new ListenerEvent(5));
        }
        if (old.isPlaying() != info.isPlaying()) {
            listeners.queueEvent(7, new ListenerEvent(7));
            if (info.isPlaying() && audioFormat != null) {
                analytics(1010, null, System.currentTimeMillis());
            }
        }
        listeners.flushEvents();
        schedule();
    }

    /**
     * Empty, so nothing reaches a renderer; Media3 sends the message to every renderer of the
     * track type.
     */
    public void sendRendererMessage(int trackType, int messageType, Object payload) {
    }

    public void updatePlayWhenReady(int reason, boolean playWhenReady) {
        // The reason is ignored and the playback thread gets no message; in Media3 the change and
        // its reason go to the internal player.
        verifyThread();
        if (playWhenReady != getPlayWhenReady()) {
            update(playbackInfo.withPlayWhenReady(playWhenReady));
            showCues();
        }
    }

    public void seekTo(long positionMs) {
        verifyThread();
        long duration = getDuration();
        this.positionMs = Math.max(0, duration == TIME_UNSET ? positionMs : Math.min(positionMs, duration));
        baseRealtime = SystemClock.elapsedRealtime();
        rebuffering = false;
        listeners.queueEvent(11, new ListenerEvent(11));
        update(getPlaybackState() == 1 ? playbackInfo : playbackInfo.withPlaybackState(2));
        internalPlayer.handler.obtainMessage(3, this.positionMs).send();
        showCues();
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        noisyAudioReceiver.setEnabled(false);
        appHandler.removeCallbacks(tick);
        internalPlayer.release();
        listeners.release();
        analyticsCollector.listeners.release();
        playbackInfo = playbackInfo.withPlaybackState(1);
        videoFormat = null;
        audioFormat = null;
    }

    // Results from the playback thread.
    public void onAck() {
        pendingOperationAcks--;
    }

    public void onGroups(TrackGroup[] trackGroups) {
        groups = trackGroups;
        selectTracks();
    }

    public void onWindow(TimelineWindow timelineWindow) {
        update(playbackInfo.withTimeline(new MediaTimeline(new TimelineWindow[]{timelineWindow})));
    }

    public void onProgress(long bufferedEnd, boolean all) {
        bufferedEndMs = bufferedEnd;
        loadedAll = all;
        if (getPlaybackState() == 2 && (all || loadControl.shouldStartPlayback(bufferedEnd - getCurrentPosition(), rebuffering))) {
            rebuffering = false;
            update(playbackInfo.withPlaybackState(3));
            render();
            showCues();
        } else {
            schedule();
        }
    }

    public void onCuesLoaded(List<SubtitleCue> loaded) {
        cues = loaded;
        showCues();
        schedule();
    }

    public void onFatal(PlayerError error) {
        if (playbackInfo.playbackError != null) {
            return;
        }
        internalPlayer.stop();
        videoFormat = null;
        audioFormat = null;
        update(playbackInfo.withError(error).withPlaybackState(1));
    }

    public void onTrackSelectionsInvalidated() {
        if (groups != null && !released) {
            selectTracks();
            internalPlayer.handler.obtainMessage(18).send();
        }
    }

    void selectTracks() {
        boolean[][] selected = TrackSelectorCore.select(groups, trackSelector.parameters);
        Object[] infos = new Object[groups.length];
        for (int i = 0; i < groups.length; i++) {
            int[] support = new int[groups[i].length];
            // Every track gets the same support value, whatever the device's decoders offer, and
            // decoders are first checked in render; Media3 fills this from each renderer's format
            // support.
            Arrays.fill(support, 4);
            infos[i] = new TrackGroupInfo(groups[i], support, selected[i]);
        }
        update(playbackInfo.withTracks(new TrackList(new ArrayFrozenList(infos))));
        render();
        showCues();
    }

    FormatHolder selected(int type) {
        for (Object item : getTracks().groups) {
            TrackGroupInfo info = (TrackGroupInfo) item;
            for (int i = 0; i < info.length; i++) {
                if (info.group.type == type && info.trackSelected[i]) {
                    return info.group.formats[i];
                }
            }
        }
        return null;
    }

    void analytics(int kind, Object value, long extra) {
        analyticsCollector.listeners.sendEvent(kind, new ListenerEvent(kind, value, extra));
    }

    // Nothing is decoded: a video decoder "initializes" when the device's decoder declares the format.
    void render() {
        if (getPlaybackState() != 3) {
            return;
        }
        audioFormat = selected(1);
        FormatHolder video = selected(2);
        if (video != null && video.sampleMimeType != null && decoderName == null) {
            String mime = video.sampleMimeType;
            videoFormat = video;
            analytics(1017, video, 0);
            long start = SystemClock.elapsedRealtime();
            List<CodecDescriptor> candidates = CodecLookup.getDecoderInfos(mime, false, false);
            if (!renderersFactory.decoderFallbackEnabled && candidates.size() > 1) {
                candidates = candidates.subList(0, 1);
            }
            ArrayList<CodecDescriptor> failed = new ArrayList<>();
            for (CodecDescriptor decoder : candidates) {
                if (decoder.isFormatSupported(context, video)) {
                    decoderName = decoder.name;
                    break;
                }
                failed.add(decoder);
                analytics(1030, new DecoderInitError("Decoder init failed: " + decoder.name, null, mime, false, decoder, null, null), 0);
            }
            if (decoderName == null) {
                DecoderInitError chain = failed.isEmpty() ? new DecoderInitError("No decoder for " + mime, null, mime, false, null, null, null) : null;
                for (int i = failed.size() - 1; i >= 0; i--) {
                    chain = new DecoderInitError("Decoder init failed: " + failed.get(i).name, null, mime, false, failed.get(i), null, chain);
                }
                onFatal(new PlayerError("Decoder init failed", chain, 4001));
                return;
            }
            analytics(1016, decoderName, SystemClock.elapsedRealtime() - start);
            videoSize = new VideoDimensions(video.width, video.height, 1f);
            if (video.width > 0 && video.height > 0) {
                listeners.sendEvent(25, new ListenerEvent(25, videoSize));
            }
        }
        if (decoderName != null && surface != null && surface != firstFrameSurface) {
            firstFrameSurface = surface;
            analytics(26, surface, SystemClock.elapsedRealtime());
            listeners.sendEvent(26, new ListenerEvent(26));
        }
    }

    // Cues shown at the position: start <= position < end, only while a subtitle track is selected.
    void showCues() {
        long position = getCurrentPosition();
        ArrayList<SubtitleCue> shown = new ArrayList<>();
        StringBuilder texts = new StringBuilder();
        for (SubtitleCue cue : selected(3) == null ? Collections.<SubtitleCue>emptyList() : cues) {
            if (cue.startMs <= position && position < cue.endMs) {
                shown.add(cue);
                texts.append(cue.text).append('\n');
            }
        }
        if (!texts.toString().equals(shownCues)) {
            shownCues = texts.toString();
            listeners.sendEvent(27, new ListenerEvent(27, new CueGroup(new ArrayFrozenList(shown.toArray()))));
        }
    }

    // The tick runs while playing: at the end of what is loaded, at cue changes, and every second.
    void schedule() {
        appHandler.removeCallbacks(tick);
        if (released || !isPlaying()) {
            return;
        }
        long position = getCurrentPosition();
        long due = Math.min(1000, cap() - position);
        for (SubtitleCue cue : cues) {
            due = cue.startMs > position ? Math.min(due, cue.startMs - position) : due;
            due = cue.endMs > position ? Math.min(due, cue.endMs - position) : due;
        }
        appHandler.postDelayed(tick, Math.max(due, 1));
    }

    void onTick() {
        long position = getCurrentPosition();
        if (position >= cap()) {
            rebuffering = !loadedAll;
            update(playbackInfo.withPlaybackState(loadedAll ? 4 : 2));
        }
        showCues();
        internalPlayer.handler.obtainMessage(2, getCurrentPosition()).send();
        schedule();
    }
}
