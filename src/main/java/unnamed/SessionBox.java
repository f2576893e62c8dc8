/*
 * Mutable holder for a single value, tagged with a fixed kind.
 */
package unnamed;

// Holds one value; kind 18 keeps a LogSessionId.
public final class SessionBox {
    public final int kind;
    /**
     * Starts null and is assigned after construction.
     */
    public Object value;

    public SessionBox(int kind) {
        this.kind = kind;
    }
}
