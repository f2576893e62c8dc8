/*
 * Immutable bundle of the failed load's event info, the IOException it raised and its consecutive
 * failure count.
 */
package unnamed;

import java.io.IOException;

// Media3 LoadErrorHandlingPolicy.LoadErrorInfo: a load failure and how many times in a row it failed (from 1).
public final class LoadErrorInfo {
    public final LoadEventInfo loadEventInfo;
    public final IOException exception;
    public final int errorCount;

    public LoadErrorInfo(LoadEventInfo loadEventInfo, IOException exception, int errorCount) {
        this.loadEventInfo = loadEventInfo;
        this.exception = exception;
        this.errorCount = errorCount;
    }
}
