package unnamed;

/**
 * Asks each factory in array order; the first whose isSupported accepts the class wins, so order sets
 * priority.
 */
public final class CompositeMessageInfoFactory implements MessageInfoFactory {
    public MessageInfoFactory[] factories;

    @Override
    public final boolean isSupported(Class cls) {
        for (MessageInfoFactory factory : this.factories) {
            if (factory.isSupported(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final MessageInfo messageInfoFor(Class cls) {
        for (MessageInfoFactory factory : this.factories) {
            if (factory.isSupported(cls)) {
                return factory.messageInfoFor(cls);
            }
        }
        // Reached only when no factory accepts the class.
        throw new UnsupportedOperationException("No factory is available for message type: ".concat(cls.getName()));
    }
}
