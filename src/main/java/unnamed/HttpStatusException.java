/*
 * Keeps the response status code; the cause and two fixed values go to MediaSourceException's
 * constructor.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

// Media3 InvalidResponseCodeException: a response status the source cannot use (code 2004).
public final class HttpStatusException extends MediaSourceException {
    public final int responseCode;

    public HttpStatusException(int responseCode, IOException cause, Map headerFields) {
        super(cause, 2004, 1);
        this.responseCode = responseCode;
    }
}
