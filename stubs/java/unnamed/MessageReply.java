// Stand-in for the Flutter embedding's BasicMessageChannel.Reply: the decoded reply to a message sent to Dart.
package unnamed;

public interface MessageReply {
    void reply(Object reply);
}
