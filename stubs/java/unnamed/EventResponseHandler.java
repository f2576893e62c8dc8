// Stand-in for the Flutter embedding's KeyEventChannel.EventResponseHandler.
package unnamed;

public interface EventResponseHandler {
    void onFrameworkResponse(boolean handled);
}
