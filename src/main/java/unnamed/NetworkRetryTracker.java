/*
 * Tracks one session's network recovery: resolveDelay turns a failure into a backoff or a refusal,
 * reportFailure logs the attempt and, when given a delay, counts it and enters recovery, and reset
 * ends recovery without clearing the count. Mutators lock the instance, while recovering,
 * retryState and playing are volatile so readers need no lock. Once shutdown sets closed, no delay
 * is granted, the budget is 0 and failures are ignored.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * A session's network retries: grants at most three retries (four attempts), keeps the "N/4" history
 * shown to the user and the recovery state. Locked on itself; times are Clock milliseconds.
 */
public final class NetworkRetryTracker {
    public Function0 clock;
    public final Function0 onRecovered;
    public boolean closed;
    public long openedAt;
    // Retries granted in the current recovery; 0 = none.
    public int attempt;
    public volatile boolean recovering;
    public Long recoveryStartedAt;
    public volatile RetryState retryState;
    // Stability is only measured while playing.
    public volatile boolean playing;
    public Long stableSince;
    public long lastDataAt;
    public final ArrayList<String> attemptHistory = new ArrayList<>();

    public NetworkRetryTracker(Function0 onRecovered, int firstAttempt) {
        this.onRecovered = onRecovered;
        this.clock = Clock.INSTANCE;
        // openedAt is read from the clock once; replacing clock later does not change it.
        this.openedAt = ((Number) clock.invoke()).longValue();
        // The first state carries no reason and is not retrying.
        this.retryState = new RetryState(firstAttempt, null, false);
    }

    public synchronized void log(String line) {
        attemptHistory.add(line);
    }

    // A closed session gets no network time.
    public synchronized long remainingBudget(long capMs) {
        return closed ? 0 : capMs;
    }

    // Backoff 1 s, 2 s, 3 s, or the server's longer delay; null = no retry (closed, retries spent, over a minute).
    public synchronized Long resolveDelay(RetryInfo info) {
        if (closed || attempt >= 3) return null;
        // Example: with attempt 1 and no server delay, max(0, 2000) gives 2000 ms; a server delay
        // of 5000 ms wins instead.
        long delay = Math.max(info.delayMs, 1000L * (attempt + 1));
        // A server delay of 90000 ms exceeds the 60000 cap and yields null.
        return delay > 60000L ? null : delay;
    }

    public synchronized void reportFailure(String phase, Uri url, Long nextDelayMs, String reason) {
        if (closed) return;
        // The counter names the attempt that just failed, so with attempt 0 the line starts with
        // 1/4.
        log((attempt + 1) + "/4 \u00b7 falha de rede" + (phase != null ? " \u00b7 " + phase : "")
                + (nextDelayMs != null ? " \u00b7 nova tentativa em " + nextDelayMs + " ms" : "")
                + (reason != null ? " \u00b7 " + reason : ""));
        if (nextDelayMs != null) {
            attempt++;
            recovering = true;
            // Only the first granted retry of a recovery sets the start time; later ones keep it.
            if (recoveryStartedAt == null) recoveryStartedAt = ((Number) clock.invoke()).longValue();
            stableSince = null;
            // After the first grant, attempt is 1 and the state reports attempt 2 as retrying.
            retryState = new RetryState(attempt + 1, reason, true);
            // The callback runs while this object's lock is held, once per granted retry.
            onRecovered.invoke();
        }
    }

    // Terminal failure: recovery ends; the attempt count and history stay for the terminal line.
    public synchronized void reset() {
        recovering = false;
        stableSince = null;
        retryState = RetryState.advance(retryState);
    }

    public synchronized void shutdown() {
        closed = true;
    }
}
