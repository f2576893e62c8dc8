/*
 * adGroup indexes the passed array directly, so a bad index throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

// The ad groups of a period.
public final class AdState {
    public final AdGroup[] groups;

    public AdState(AdGroup... groups) {
        this.groups = groups;
    }

    public AdGroup adGroup(int index) {
        return groups[index];
    }
}
