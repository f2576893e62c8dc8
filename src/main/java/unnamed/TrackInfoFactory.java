/*
 * Builds one list of entries per track group, given the support levels for each track.
 */
package unnamed;

// The per-track entries of a track group for a renderer.
public interface TrackInfoFactory {
    VorbisUtil create(int rendererIndex, TrackGroup group, int[] support);
}
