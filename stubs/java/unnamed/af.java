// Stand-in for the Flutter embedding's BinaryMessenger.BinaryReply (shipped name af).
package unnamed;

public interface af {
    void z(Object reply);
}
