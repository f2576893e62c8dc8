// Stand-in for the Flutter embedding's KeyEventChannel.EventResponseHandler (shipped name wr).
package unnamed;

public interface wr {
    void c(boolean handled);
}
