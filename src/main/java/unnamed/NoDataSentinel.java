/*
 * Marker whose instances all equal one another and hash to 0, so any one stands for all; loading
 * the class also runs the listed key-reservation calls.
 */
package unnamed;

public final class NoDataSentinel {
    static {
        HashUtil.reserveKeys(0, 1, 2, 3, 4);
        ByteUtils.reserveKey(5);
        ByteUtils.reserveKey(6);
    }

    public NoDataSentinel() {
        super();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof NoDataSentinel) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 0;
    }
}
