/*
 * An exception describing a renderer failure: its type, error code, renderer name and index, the
 * format and its support level, the media period, and whether playback can recover. The cause
 * passed in becomes the exception cause, and every field is fixed at construction.
 */
package unnamed;

// A renderer's error, with the renderer and format it happened on.
public final class ResourceFailure extends Exception {
    public final int type;
    public final int errorCode;
    public final String rendererName;
    public final int rendererIndex;
    public final FormatHolder rendererFormat;
    public final int rendererFormatSupport;
    public final MediaPeriodKey mediaPeriodId;
    public final boolean isRecoverable;

    public ResourceFailure(int type, Exception cause, int errorCode, String rendererName, int rendererIndex, FormatHolder rendererFormat, int rendererFormatSupport, MediaPeriodKey mediaPeriodId, boolean isRecoverable) {
        super(cause);
        this.type = type;
        this.errorCode = errorCode;
        this.rendererName = rendererName;
        this.rendererIndex = rendererIndex;
        this.rendererFormat = rendererFormat;
        this.rendererFormatSupport = rendererFormatSupport;
        this.mediaPeriodId = mediaPeriodId;
        this.isRecoverable = isRecoverable;
    }
}
