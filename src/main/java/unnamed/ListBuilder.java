package unnamed;

import java.util.ArrayList;

// Collects items for an immutable list.
public final class ListBuilder {
    private final ArrayList items = new ArrayList();

    public ListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    /**
     * toArray snapshots the items, so adding after build leaves the built list unchanged.
     */
    public VorbisUtil build() {
        return new ArrayFrozenList(items.toArray());
    }
}
