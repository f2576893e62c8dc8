// Stand-in for the Media3 engine's TrackSelectionParameters: disabled track types and overrides.
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Only two settings; Media3's parameters also hold preferred languages, size limits and more, all
 * compared in equals.
 */
public final class SelectionParams {
    public static final SelectionParams DEFAULT = new SelectionParams(new SelectionParamsBuilder());
    public final Set disabledTypes;
    public final Map overrides;

    public SelectionParams(SelectionParamsBuilder builder) {
        this.disabledTypes = Collections.unmodifiableSet(new HashSet(builder.disabledTypes));
        this.overrides = Collections.unmodifiableMap(new HashMap(builder.overrides));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SelectionParams && disabledTypes.equals(((SelectionParams) other).disabledTypes)
                && overrides.equals(((SelectionParams) other).overrides);
    }

    @Override
    public int hashCode() {
        return disabledTypes.hashCode() * 31 + overrides.hashCode();
    }
}
