package unnamed;

import java.io.IOException;

// A DRM session's error.
public final class PlaybackException2 extends IOException {
    public PlaybackException2(Throwable cause) {
        super(cause);
    }
}
