/*
 * Wraps the DRM failure as the cause of an IOException.
 */
package unnamed;

import java.io.IOException;

// A DRM session's error.
public final class DrmSessionException extends IOException {
    public DrmSessionException(Throwable cause) {
        super(cause);
    }
}
