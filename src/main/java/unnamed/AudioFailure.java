package unnamed;

import java.io.IOException;

// A request of a session that was already released; never retried.
public final class AudioFailure extends IOException {
}
