/*
 * Wraps a failure's cause and fixes its playback error code for later reporting.
 */
package unnamed;

import java.io.IOException;

// Media3 DataSourceException: a data source failure with its playback error code.
public class ProtocolFailure extends IOException {
    public final int code;

    public ProtocolFailure(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }
}
