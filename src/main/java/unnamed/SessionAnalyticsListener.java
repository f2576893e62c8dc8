/*
 * Every callback writes into fields of the shared FlutterVideoPlayer and updates
 * lastRendererEvent. Each timing field is filled only on its first event, so a later event of the
 * same kind leaves the recorded time alone. Only the first-frame path also changes the start-up
 * gate and pushes a state update.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Records a session's renderer milestones (decoder, format, first frame, codec errors, audio start) as
 * times since open, and the last of them as "Último evento do renderer".
 */
final class SessionAnalyticsListener implements AnalyticsListener {
    public final FlutterVideoPlayer player;

    SessionAnalyticsListener(FlutterVideoPlayer player, DeviceInfoCollector host) {
        this.player = player;
    }

    /**
     * Elapsed milliseconds since player.openedAtMs; opened at 10000 and called at 10350 gives 350.
     * This is only right if openedAtMs was taken from the same elapsedRealtime clock.
     */
    private long sinceOpen() {
        return SystemClock.elapsedRealtime() - player.openedAtMs;
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializationDurationMs) {
        player.decoderName = decoderName;
        // decoderName always holds the latest decoder, but decoderInitMs keeps the time of the
        // first one, even when a fallback decoder starts later.
        if (player.decoderInitMs == null) {
            player.decoderInitMs = sinceOpen();
        }
        player.lastRendererEvent = "Decodificador de vídeo inicializado: " + decoderName;
    }

    @Override
    public void onVideoInputFormatChanged(FormatHolder format) {
        // Replaced on every change, so it always holds the latest input format.
        player.fallbackFormat = format;
        player.lastRendererEvent = "Formato de vídeo: " + format.sampleMimeType;
    }

    @Override
    public void onRenderedFirstFrame(Object output, long renderTimeMs) {
        // A frame drawn to any output other than the player's current surface is ignored, so the
        // gate opens only for the active surface.
        if (output != player.surface) {
            return;
        }
        // Marking the frame and clearing waitingSinceMs ends the wait that the stall timing is
        // measured from.
        player.videoStartupGate.firstFrameRendered = true;
        player.videoStartupGate.waitingSinceMs = null;
        if (player.firstFrameMs == null) {
            player.firstFrameMs = sinceOpen();
        }
        player.lastRendererEvent = "Primeiro frame renderizado";
        // This is the only callback here that requests a state update; the others only record
        // fields.
        player.updateState();
    }

    @Override
    public void onVideoCodecError(Exception error) {
        // Only decoder-initialization failures reach the failed-decoder list; any other codec
        // error only changes the last event text.
        if (error instanceof DecoderInitError) {
            FlutterVideoPlayer.collectFailedDecoders(player, (DecoderInitError) error);
        }
        player.lastRendererEvent = "Erro do codec de vídeo: " + error.getClass().getSimpleName();
    }

    @Override
    public void onAudioPositionAdvancing(long playoutStartSystemTimeMs) {
        if (player.audioStartMs == null) {
            player.audioStartMs = sinceOpen();
        }
        player.lastRendererEvent = "Áudio iniciado";
    }
}
