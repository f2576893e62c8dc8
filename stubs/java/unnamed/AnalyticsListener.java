// Stand-in for the Media3 engine's AnalyticsListener: the renderer callbacks the engine fires, on the main looper.
package unnamed;

/**
 * No EventTime argument, unlike Media3's callbacks.
 */
public interface AnalyticsListener {
    void onVideoInputFormatChanged(FormatHolder format);

    void onVideoDecoderInitialized(String decoderName, long initializationDurationMs);

    void onVideoCodecError(Exception error);

    void onRenderedFirstFrame(Object output, long renderTimeMs);

    void onAudioPositionAdvancing(long playoutStartSystemTimeMs);
}
