/*
 * Holds the colour fields a video format reports; until set they keep the Java defaults 0, null
 * and 0.
 */
package unnamed;

// A video format's colour facts (transfer, static HDR metadata, luma bit depth); the engine stand-in sets none.
public final class ColorSpec {
    public int colorTransfer;
    public byte[] hdrStaticInfo;
    public int lumaBitdepth;
}
