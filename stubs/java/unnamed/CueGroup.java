// Stand-in for the Media3 engine's CueGroup: the subtitle cues shown now.
package unnamed;

public final class CueGroup {
    public final ArrayFrozenList cues;

    public CueGroup(ArrayFrozenList cues) {
        this.cues = cues;
    }
}
