// Stand-in for the Media3 engine's DefaultTrackSelector: picks one track per type under the parameters.
package unnamed;

public final class TrackSelectorCore {
    public final PlayerEngine engine;
    public volatile SelectionParams parameters = SelectionParams.DEFAULT;

    public TrackSelectorCore(PlayerEngine engine) {
        this.engine = engine;
    }

    public void setParameters(SelectionParams params) {
        if (!params.equals(parameters)) {
            parameters = params;
            engine.onTrackSelectionsInvalidated();
        }
    }

    // Per type 1-3: nothing when disabled; else the override's track; else the first group of the type
    // (audio: the first default one if any; text: only a default one), track 0.
    public static boolean[][] select(TrackGroup[] groups, SelectionParams params) {
        // Renderer support and language preferences play no part here; DefaultTrackSelector scores
        // each track on both.
        boolean[][] selected = new boolean[groups.length][];
        for (int i = 0; i < groups.length; i++) {
            selected[i] = new boolean[groups[i].length];
        }
        for (int type = 1; type <= 3; type++) {
            if (params.disabledTypes.contains(type)) {
                continue;
            }
            int pick = -1;
            int track = 0;
            for (int i = 0; i < groups.length; i++) {
                TrackOverride override = (TrackOverride) params.overrides.get(groups[i]);
                if (groups[i].type == type && override != null) {
                    pick = i;
                    track = override.trackIndex;
                    break;
                }
                if (groups[i].type == type && (type != 3 || groups[i].isDefault)
                        && (pick < 0 || groups[i].isDefault && !groups[pick].isDefault)) {
                    pick = i;
                }
            }
            if (pick >= 0 && groups[pick].length > track) {
                selected[pick][track] = true;
            }
        }
        return selected;
    }
}
