// Stand-in for the Media3 engine's TrackSelectionParameters.Builder.
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Bare mutable sets with no build; Media3's builder offers setTrackTypeDisabled and
 * setOverrideForType.
 */
public final class SelectionParamsBuilder {
    public final HashSet disabledTypes = new HashSet();
    public final HashMap overrides = new HashMap();

    public SelectionParamsBuilder() {
    }

    public SelectionParamsBuilder(SelectionParams params) {
        set(params);
    }

    public SelectionParamsBuilder set(SelectionParams params) {
        disabledTypes.clear();
        disabledTypes.addAll(params.disabledTypes);
        overrides.clear();
        overrides.putAll(params.overrides);
        return this;
    }
}
