package unnamed;

// The per-track entries of a track group for a renderer.
public interface l8 {
    VorbisUtil c(int rendererIndex, ez0 group, int[] support);
}
