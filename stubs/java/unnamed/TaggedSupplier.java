// Stand-in for the Media3 engine's builder suppliers: a supplier of a fixed value (tag 1 load control, 2 source factory).
package unnamed;

public final class TaggedSupplier {
    public final Object value;

    /**
     * The tag is ignored; get always returns the given value.
     */
    public TaggedSupplier(int tag, Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
