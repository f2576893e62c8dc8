/*
 * Pairs a string id with a box that holds a media metrics LogSessionId, preset to
 * LOG_SESSION_ID_NONE; PRELOAD is a shared instance whose id is preload.
 */
package unnamed;

import android.media.metrics.LogSessionId;
import android.os.Build;

public final class LogSessionHolder {
    public static final LogSessionHolder PRELOAD;
    public final String id;
    public final SessionBox sessionHolder;

    static {
        new LogSessionHolder("");
        PRELOAD = new LogSessionHolder("preload");
    }

    public LogSessionHolder(String id) {
        this.id = id;
        SessionBox sessionBox = null;
        // LogSessionId exists only from Android 12 (API 31) onward, so on older versions
        // sessionHolder stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SessionBox sessionBox2 = new SessionBox(18);
            sessionBox2.value = LogSessionId.LOG_SESSION_ID_NONE;
            sessionBox = sessionBox2;
        }
        this.sessionHolder = sessionBox;
    }

    /**
     * Synchronized on the holder, so reads of the boxed value are ordered with other synchronized
     * access to it.
     */
    public final synchronized LogSessionId getLogSessionId() {
        SessionBox sessionBox;
        sessionBox = this.sessionHolder;
        return (LogSessionId) sessionBox.value;
    }
}
