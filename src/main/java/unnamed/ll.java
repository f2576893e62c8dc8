package unnamed;

// One track of a group as a renderer sees it, with its support level.
public final class ll {
    public final int rendererIndex;
    public final ez0 group;
    public final int trackIndex;
    public final ol options;
    public final int support;

    public ll(int rendererIndex, ez0 group, int trackIndex, ol options, int support) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.options = options;
        this.support = support;
    }
}
