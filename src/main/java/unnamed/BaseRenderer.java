/*
 * Abstract base for a renderer that pulls samples from a SampleStream, shifts their timestamps by
 * a stream offset and tracks how far the stream has been read. replaceStream installs a stream and
 * its formats, and enable resets positions and seeks the stream. Subclasses react through the on*
 * hooks and abstract methods, and call readSource to fetch data. updateDurationUs derives
 * durationUs from the timeline and current period key. createRendererException wraps a failure
 * together with the format's support level, using inErrorHandling to block re-entry.
 */
package unnamed;

public abstract class BaseRenderer implements MediaRenderer {

    public final Object lock;
    public final int trackType;
    public final FormatReader formatHolder;
    public EventListener timeline;
    public LogSessionHolder playerId;
    public RendererListener rendererListener;
    public LoadPolicy loadControl;
    public RendererSetup configuration;
    public int state, index;
    public SampleStream sampleStream;
    public FormatHolder[] streamFormats;
    /**
     * readingPositionUs is Long.MIN_VALUE at construction and after an end-of-stream buffer is
     * read; otherwise it is the largest offset-adjusted buffer time read so far.
     */
    public long streamOffsetUs, positionUs, readingPositionUs;
    public MediaPeriodKey mediaPeriodId;
    public long durationUs;
    public boolean streamIsFinal, inErrorHandling;

    public BaseRenderer(int trackType) {
        this.lock = new Object();
        this.trackType = trackType;
        this.formatHolder = new FormatReader(22, false);
        this.readingPositionUs = Long.MIN_VALUE;
        this.timeline = EventListener.EMPTY;
        // Long.MIN_VALUE + 1 is the value updateDurationUs writes whenever no duration can be
        // derived, so it is distinct from the MIN_VALUE marker used for readingPositionUs.
        this.durationUs = -9223372036854775807L;
    }

    public static int combineFlags(int formatSupport, int adaptiveSupport, int tunnelingSupport, int hardwareAccelerationSupport) {
        // Bit 0x80 is always set on top of the OR of all inputs, so combineFlags(4, 0, 0, 0) gives
        // 0x84.
        return formatSupport | adaptiveSupport | tunnelingSupport | 0x80 | hardwareAccelerationSupport;
    }

    public static boolean isFormatSupported(int supportFlags, boolean allowExceedsCapabilities) {
        int formatSupport = supportFlags & 7;
        // Only the low three bits count: 4 is always accepted and 3 only when
        // allowExceedsCapabilities is true, so flags 0x83 pass only with the override.
        return formatSupport == 4 || allowExceedsCapabilities && formatSupport == 3;
    }

    public final void replaceStream(FormatHolder[] formats, SampleStream stream, long startPositionUs, long offsetUs, MediaPeriodKey mediaPeriodId) {
        // Replacing is rejected once the current stream has been marked final.
        Preconditions.checkState(!this.streamIsFinal);
        this.sampleStream = stream;
        this.mediaPeriodId = mediaPeriodId;
        // Runs after mediaPeriodId is assigned because it reads that field to look up the period.
        this.updateDurationUs();
        // The start position is adopted only if nothing has been read yet or the previous stream
        // was read to its end; otherwise the existing reading position is kept.
        if (this.readingPositionUs == Long.MIN_VALUE) {
            this.readingPositionUs = startPositionUs;
        }
        this.streamFormats = formats;
        this.streamOffsetUs = offsetUs;
        // The hook runs last so subclasses see the new stream, formats and offset already stored.
        this.onStreamChanged(formats, startPositionUs, offsetUs, mediaPeriodId);
    }

    public final void enable(long positionUs, boolean joining, boolean wereMediaItemTransitions) {
        boolean resetToKeyFrame;
        this.streamIsFinal = false;
        this.positionUs = positionUs;
        this.readingPositionUs = positionUs;
        // Without a media item transition the stream skips to the position in stream time, e.g.
        // positionUs 5,000,000 with offset 1,000,000 skips to 4,000,000, and a nonzero skipData
        // result is passed on as reset-to-key-frame; with a transition true is passed.
        if (!wereMediaItemTransitions) {
            SampleStream stream = this.sampleStream;
            // getClass() serves as a null check, so enable throws if no stream has been installed.
            stream.getClass();
            resetToKeyFrame = stream.skipData(positionUs - this.streamOffsetUs) != 0;
        } else {
            resetToKeyFrame = wereMediaItemTransitions;
        }
        this.onPositionReset(positionUs, joining, resetToKeyFrame);
    }

    public void onPlaybackSpeed(float f, float speed) {
    }

    public int getCapabilities() {
        return 0;
    }

    public boolean isPendingInitialization(long status) {
        return false;
    }

    /**
     * An empty timeline, a missing period key, or a period absent from the timeline each leave the
     * duration unknown.
     */
    public final void updateDurationUs() {
        if (this.timeline.isEmpty()) {
            this.durationUs = -9223372036854775807L;
            return;
        }
        MediaPeriodKey periodKey = this.mediaPeriodId;
        if (periodKey == null) {
            this.durationUs = -9223372036854775807L;
            return;
        }
        int periodIndex = this.timeline.indexOfPeriod(periodKey.periodUid);
        if (periodIndex == -1) {
            this.durationUs = -9223372036854775807L;
            return;
        }
        PeriodInfo window = this.timeline.getPeriod(periodIndex, new PeriodInfo(), false);
        this.durationUs = window.durationUs;
        int adGroupIndex = periodKey.adGroupIndex;
        // For a period inside an ad group the duration is that ad's entry in the group's
        // durationsUs, chosen by adIndexInGroup.
        if (adGroupIndex != -1) {
            this.durationUs = window.adState.adGroup(adGroupIndex).durationsUs[periodKey.adIndexInGroup];
            return;
        }
        int nextAdGroupIndex = periodKey.nextAdGroupIndex;
        // A period key with a following ad group gets a duration of 0; getClass() only null-checks
        // that group.
        if (nextAdGroupIndex != -1) {
            window.adState.adGroup(nextAdGroupIndex).getClass();
            this.durationUs = 0L;
        }
    }

    @Override
    public void handleMessage(int type, Object message) {
    }

    public final ResourceFailure createRendererException(Exception listener, FormatHolder t, boolean audioCapabilities, int i) {
        int i2;
        // The flag stops a nested call, made while supportsFormat is running, from querying
        // support again; that nested call and a null format both report level 4.
        if (t != null && !this.inErrorHandling) {
            this.inErrorHandling = true;
            try {
                int z = this.supportsFormat(t);
                i2 = z & 7;
                this.inErrorHandling = false;
            } catch (Throwable th) {
                this.inErrorHandling = false;
                // Only ResourceFailure is swallowed and treated as level 4; any other throwable
                // propagates after the flag is cleared.
                if (!(th instanceof ResourceFailure)) {
                    throw th;
                }
                // A format check that fails itself is reported as unsupported.
                i2 = 4;
            }
            String name = this.getName();
            return new ResourceFailure(1, listener, i, name, this.index, t, t == null ? 4 : i2, this.mediaPeriodId, audioCapabilities);
        } else {
            i2 = 4;
            String name = this.getName();
            return new ResourceFailure(1, listener, i, name, this.index, t, t == null ? 4 : i2, this.mediaPeriodId, audioCapabilities);
        }
    }

    public void onReset() {
    }

    public long getDurationToProgressUs(long positionUs, long elapsedRealtimeUs) {
        // With state 1 and either the renderer or its source ready, the next progress check comes
        // after 1,000,000 µs; otherwise after 10,000 µs.
        if (this.state == 1 && (this.isReady() || this.isSourceReady())) {
            return 1000000L;
        }
        return 10000L;
    }

    public PlaybackClock getMediaClock() {
        return null;
    }

    public final boolean hasReadStreamToEnd() {
        return this.readingPositionUs == Long.MIN_VALUE;
    }

    public void onEnabled(boolean joining, boolean mayRenderStartOfStream) {
    }

    public void onStarted() {
    }

    public void onStopped() {
    }

    public void onDisabled() {
    }

    public void onReleased() {
    }

    public void onStreamChanged(FormatHolder[] formats, long startPositionUs, long offsetUs, MediaPeriodKey mediaPeriodId) {
    }

    public void onStreamEnded() {
    }

    public abstract String getName();

    public abstract boolean isSourceReady();

    public abstract boolean isReady();

    public abstract void onPositionReset(long positionUs, boolean joining, boolean sampleStreamIsResetToKeyFrame);

    public abstract void prepareResources();

    public abstract void render(long positionUs, long elapsedRealtimeUs);

    public abstract int supportsFormat(FormatHolder format);

    // Result -4 means a buffer was read, -5 means a format was read.
    public final int readSource(FormatReader formatHolder, DecoderBuffer buffer, int readFlags) {
        FormatHolder readingPositionUs;
        // When bit 0 of readFlags is set, the reading position is left unchanged.
        int peek = readFlags & 1;
        SampleStream maxOffset = this.sampleStream;
        maxOffset.getClass();
        // readData fills either the buffer or formatHolder; the result code picks which branch
        // below adjusts it.
        int s = maxOffset.readData(formatHolder, buffer, readFlags);
        if (s == -4) {
            // A buffer with flag 4 is treated as the end of the stream; it yields -4 only when the
            // stream is final, else -3.
            if (buffer.hasFlag(4)) {
                if (peek == 0) {
                    this.readingPositionUs = Long.MIN_VALUE;
                }
                return this.streamIsFinal ? -4 : -3;
            } else {
                // Sample times move into renderer time by adding the stream offset: timeUs
                // 2,000,000 with offset 1,000,000 becomes 3,000,000.
                long o = buffer.timeUs;
                o += this.streamOffsetUs;
                buffer.timeUs = o;
                if (peek == 0) {
                    // Math.max keeps the reading position from moving backwards when samples
                    // arrive out of order.
                    this.readingPositionUs = Math.max(this.readingPositionUs, o);
                }
                return -4;
            }
        } else if (s == -5) {
            readingPositionUs = (FormatHolder) formatHolder.format;
            readingPositionUs.getClass();
            long pl = readingPositionUs.offsetUs;
            // A format offset of Long.MAX_VALUE is left unchanged; any other offset is rebuilt
            // with the stream offset added and replaces the format in formatHolder.
            if (pl != Long.MAX_VALUE) {
                FormatBuilder t = readingPositionUs.buildUpon();
                t.offsetUs = pl + this.streamOffsetUs;
                formatHolder.format = new FormatHolder(t);
            }
        }
        return s;
    }
}
