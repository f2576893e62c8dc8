/*
 * Wraps one immutable int mode number for passing around.
 */
package unnamed;

// A mode number.
public final class ModeValue {
    public final int value;

    public ModeValue(int value) {
        this.value = value;
    }
}
