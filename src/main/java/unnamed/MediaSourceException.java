/*
 * Adds the failure type to a data source failure and builds one from an IOException.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketTimeoutException;

// Media3 HttpDataSourceException: an HTTP data source failure; type 1 = while opening.
public class MediaSourceException extends ProtocolFailure {
    /**
     * Kept apart from the playback error code in the parent class.
     */
    public final int type;

    public MediaSourceException(IOException cause, int code, int type) {
        super(cause, code);
        this.type = type;
    }

    // 2002 (connection timeout) for a timeout, else 2001 (connection failed).
    public static MediaSourceException fromIOException(int type, IOException e) {
        // Example: a SocketTimeoutException maps to 2002; a plain IOException maps to 2001.
        return new MediaSourceException(e, e instanceof SocketTimeoutException ? 2002 : 2001, type);
    }
}
