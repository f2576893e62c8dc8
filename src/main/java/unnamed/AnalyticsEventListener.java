/*
 * One callback per payload: event time, load event data, decoder counters and load error data.
 */
package unnamed;

// Analytics listener of the event kinds 2-5.
public interface AnalyticsEventListener {
    void onEvent(EventTime eventTime);

    void onLoadEvent(LoadEventData data);

    void onDecoderCounters(DecoderCounters counters);

    void onLoadError(MediaLoadData data);
}
