package unnamed;

// Schema information of a message type.
public interface MessageInfo {
}
