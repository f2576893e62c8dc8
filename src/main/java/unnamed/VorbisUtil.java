/*
 * Static factories for immutable lists.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

// An immutable list; FrozenList and ArrayFrozenList are its kinds.
public abstract class VorbisUtil extends AbstractList implements RandomAccess {

    public static ListBuilder builder() {
        return new ListBuilder();
    }

    public static VorbisUtil copyOf(List list) {
        // Built from a fresh toArray array, so later changes to list are not seen in the copy.
        return new ArrayFrozenList(list.toArray());
    }

    // The "KEY=value" comments, in order.
    public static VorbisUtil parseVorbisComments(String[] comments) {
        ListBuilder builder = builder();
        for (String comment : comments) {
            // Entries without '=' are dropped, so {"TITLE=x", "junk"} gives one element; order is
            // kept and duplicates stay.
            if (comment.indexOf('=') >= 0) {
                builder.add(comment);
            }
        }
        return builder.build();
    }
}
