/*
 * Load error policy that turns a failed load into a retry delay, a fallback choice and a minimum
 * retry count, and also combines dead keys. combineCharacter and getMinimumLoadableRetryCount both
 * read the single combining field.
 */
package unnamed;

import android.view.KeyCharacterMap;

import java.io.FileNotFoundException;
import java.io.IOException;

public class DefaultLoadErrorHandlingPolicy {
    // Shared state: the pending dead key for combineCharacter, otherwise the minimum retry count.
    public int combining;

    /**
     * A code with the top bit set is a dead key: it is stored, or combined with a key already
     * pending, and its own truncated char is returned. A plain code is combined with any pending
     * dead key; the plain char is kept when getDeadChar returns 0 or less, and the pending key is
     * then cleared.
     */
    public Character combineCharacter(int i) {
        char c = (char) i;
        int i2 = this.combining;
        if ((Integer.MIN_VALUE & i) != 0) {
            i &= Integer.MAX_VALUE;
            if (i2 != 0) {
                this.combining = KeyCharacterMap.getDeadChar(i2, i);
            } else {
                this.combining = i;
            }
        } else if (i2 != 0) {
            int deadChar = KeyCharacterMap.getDeadChar(i2, i);
            c = deadChar > 0 ? (char) deadChar : c;
            this.combining = 0;
        }
        return Character.valueOf(c);
    }

    public FallbackOption getFallbackOptions(LoadErrorContext fallbackOptions, LoadErrorInfo loadInfo) {
        if (!isEligibleForFallback(loadInfo.exception)) {
            return null;
        }
        // Without preferShortFallback, type 1 with 300000 ms is tried before type 2 with 60000 ms;
        // with it set, the order is reversed.
        if (!fallbackOptions.preferShortFallback) {
            if (fallbackOptions.isFallbackAvailable(1)) {
                return new FallbackOption(300000L, 1);
            }
            if (fallbackOptions.isFallbackAvailable(2)) {
                return new FallbackOption(60000L, 2);
            }
            return null;
        }
        if (fallbackOptions.isFallbackAvailable(2)) {
            return new FallbackOption(60000L, 2);
        }
        if (fallbackOptions.isFallbackAvailable(1)) {
            return new FallbackOption(300000L, 1);
        }
        return null;
    }

    public int getMinimumLoadableRetryCount(int i) {
        int i2 = this.combining;
        // With -1, type 7 needs 6 retries and every other type needs 3; any other value, including
        // 0 from the no-argument constructor, is returned as it is.
        if (i2 == -1) {
            return i == 7 ? 6 : 3;
        }
        return i2;
    }

    public long getRetryDelayMs(LoadErrorInfo loadInfo) {
        for (Throwable th = loadInfo.exception; th != null; th = th.getCause()) {
            if (th instanceof ParserException || th instanceof FileNotFoundException || th instanceof BlockedRequestException
                    || th instanceof UnrecoverableFailure
                    || th instanceof ProtocolFailure && ((ProtocolFailure) th).code == 2008) {
                return -9223372036854775807L;
            }
        }
        // The delay grows by 1000 ms for each earlier error and is capped at 5000: errorCount 1
        // gives 0, 3 gives 2000 and 7 gives 5000.
        return Math.min((loadInfo.errorCount - 1) * 1000, 5000);
    }

    public boolean isEligibleForFallback(IOException exception) {
        if (!(exception instanceof HttpStatusException)) {
            return false;
        }
        int i = ((HttpStatusException) exception).responseCode;
        return i == 403 || i == 404 || i == 410 || i == 416 || i == 500 || i == 503;
    }

    public DefaultLoadErrorHandlingPolicy() {
        this.combining = 0;
    }

    public DefaultLoadErrorHandlingPolicy(int minimumLoadableRetryCount) {
        this.combining = minimumLoadableRetryCount;
    }
}
