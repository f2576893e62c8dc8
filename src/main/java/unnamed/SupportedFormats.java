/*
 * Value pair of a format set and an optional drmInitData parser, with an EMPTY instance that has
 * no formats and no parser.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public final class SupportedFormats {
    public static final SupportedFormats EMPTY = new SupportedFormats(Lists.toSet(new ArrayList<>()), null);
    public final Set formats;
    public final CommentParser drmInitData;

    public SupportedFormats(Set formats, CommentParser uriHeaders) {
        this.formats = formats;
        this.drmInitData = uriHeaders;
    }

    @Override
    public final boolean equals(Object obj) {
        SupportedFormats supportedFormats;
        return obj instanceof SupportedFormats && ((supportedFormats = (SupportedFormats)obj).formats.equals(this.formats) && ObjectUtils.areEqual(supportedFormats.drmInitData, this.drmInitData));
    }

    @Override
    public final int hashCode() {
        // 1517 is 37 × 41; for EMPTY, an empty set hashes to 0 under the Set contract, giving 1517
        // × 41 = 62197 with a null parser.
        int formatsHash = this.formats.hashCode() + 1517;
        CommentParser commentParser = this.drmInitData;
        int parserHash = commentParser != null ? commentParser.hashCode() : 0;
        return formatsHash * 41 + parserHash;
    }
}
