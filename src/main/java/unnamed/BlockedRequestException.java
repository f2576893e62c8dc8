/*
 * Wraps the refused request's IOException in a MediaSourceException and always passes the codes
 * 2007 and 1.
 */
package unnamed;

import java.io.IOException;

// Media3 CleartextNotPermittedException: Android refused cleartext traffic to the host (code 2007).
public final class BlockedRequestException extends MediaSourceException {
    public BlockedRequestException(IOException cause) {
        super(cause, 2007, 1);
    }
}
