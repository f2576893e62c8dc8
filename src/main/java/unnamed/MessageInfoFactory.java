/*
 * Answers, per message class, whether it is served and its info.
 */
package unnamed;

// A message-info factory: whether it serves a message class, and the info for it.
public interface MessageInfoFactory {
    boolean isSupported(Class cls);

    MessageInfo messageInfoFor(Class cls);
}
