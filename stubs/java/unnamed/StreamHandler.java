// Stand-in for the Flutter embedding's EventChannel.StreamHandler: what an app hands to an event channel, told
// when the Dart side listens (with the sink to send through) and when it cancels.
package unnamed;

/**
 * Flutter also passes the listen and cancel arguments, which are dropped here.
 */
public interface StreamHandler {
    void onListen(EventSinkHandle sink);

    void onCancel();
}
