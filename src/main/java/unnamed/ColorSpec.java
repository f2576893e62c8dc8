package unnamed;

// A video format's colour facts (transfer, static HDR metadata, luma bit depth).
public final class ColorSpec {
    public final int colorTransfer;
    public final byte[] hdrStaticInfo;
    public final int lumaBitdepth;

    public ColorSpec(int colorTransfer, byte[] hdrStaticInfo, int lumaBitdepth) {
        this.colorTransfer = colorTransfer;
        this.hdrStaticInfo = hdrStaticInfo;
        this.lumaBitdepth = lumaBitdepth;
    }
}
