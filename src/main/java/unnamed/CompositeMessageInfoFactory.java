package unnamed;

/**
 * Asks each factory in array order; the first whose b accepts the class wins, so order sets
 * priority.
 */
public final class CompositeMessageInfoFactory implements qc0 {
    public qc0[] factories;

    @Override
    public final boolean b(Class cls) {
        for (qc0 factory : this.factories) {
            if (factory.b(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final lk0 a(Class cls) {
        for (qc0 factory : this.factories) {
            if (factory.b(cls)) {
                return factory.a(cls);
            }
        }
        // Reached only when no factory accepts the class.
        throw new UnsupportedOperationException("No factory is available for message type: ".concat(cls.getName()));
    }
}
