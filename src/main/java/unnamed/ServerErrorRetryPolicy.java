/*
 * Retry policy that derives a delay from the load exception's cause chain, capped at ten entries.
 * It takes the status of the first HttpStatusException and the retry-after hint of the first
 * MediaNetworkException, and rules out causes that a retry cannot fix. Retryable HTTP statuses,
 * timeouts and broken connections become a RetryInfo. While holding the shared tracker's lock, the
 * tracker turns that RetryInfo into a delay and is told of the failure; fallback is never offered.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

public final class ServerErrorRetryPolicy extends DefaultLoadErrorHandlingPolicy {
    public final NetworkRetryTracker networkTracker;
    public final boolean allowRetry;

    public ServerErrorRetryPolicy(NetworkRetryTracker networkTracker, boolean allowRetry) {
        // Gives a minimum loadable retry count of 3 for every data type, because the base class
        // returns any value other than -1 as it is.
        super(3);
        this.networkTracker = networkTracker;
        this.allowRetry = allowRetry;
    }

    @Override
    public final long getRetryDelayMs(LoadErrorInfo loadInfo) {
        List<Throwable> causeChain = SequenceUtils.toList(SequenceUtils.take(SequenceUtils.generateSequence(loadInfo.exception, new CauseStep(8)), 10));
        ArrayList<Throwable> httpFailures = new ArrayList<>();
        for (Throwable t : causeChain) {
            if (t instanceof HttpStatusException) {
                httpFailures.add(t);
            }
        }
        HttpStatusException httpFailure = (HttpStatusException) Lists.firstOrNull(httpFailures);
        Integer httpStatus = httpFailure == null ? null : httpFailure.responseCode;
        ArrayList<Throwable> networkFailures = new ArrayList<>();
        for (Throwable t : causeChain) {
            if (t instanceof MediaNetworkException) {
                networkFailures.add(t);
            }
        }
        MediaNetworkException networkFailure = (MediaNetworkException) Lists.firstOrNull(networkFailures);
        Long retryAfterMs = networkFailure == null ? null : networkFailure.retryAfterMs;

        RetryInfo retryInfo = null;

        // Failures that a retry cannot fix get no retry info.
        boolean permanentFailure = false;
        for (Throwable t : causeChain) {
            if ((t instanceof SSLException) ||
                (t instanceof UnknownHostException) ||
                (t instanceof HttpPolicyException) ||
                (t instanceof CleartextException) ||
                (t instanceof RedirectException) ||
                (t instanceof AudioFailure)) {
                permanentFailure = true;
                break;
            }
        }

        if (!permanentFailure) {
            // 429 is retried only when the server gave a retry-after hint; 408, 500, 502, 503 and
            // 504 are retried with that hint, or with 0 ms when there is none.
            if (httpStatus == null || httpStatus != 429) {
                if (httpStatus != null) {
                    int statusCode = httpStatus;
                    if (statusCode == 408 || statusCode == 500 || statusCode == 502 || statusCode == 503 || statusCode == 504) {
                        retryInfo = new RetryInfo((retryAfterMs == null ? 0L : retryAfterMs), "HTTP " + httpStatus);
                    }
                } else if (!networkFailures.isEmpty()) {
                    // With no HTTP status, a network failure is retried for a socket timeout, or
                    // otherwise for a SocketException or EOFException anywhere in the chain.
                    boolean timedOut = false;
                    for (Throwable t : causeChain) {
                        if (t instanceof SocketTimeoutException) {
                            timedOut = true;
                            break;
                        }
                    }
                    if (timedOut) {
                        retryInfo = new RetryInfo("Tempo limite de rede");
                    } else {
                        for (Throwable t2 : causeChain) {
                            if ((t2 instanceof SocketException) || (t2 instanceof EOFException)) {
                                retryInfo = new RetryInfo("Conexão interrompida");
                                break;
                            }
                        }
                    }
                }
            } else if (retryAfterMs != null) {
                retryInfo = new RetryInfo(retryAfterMs, "HTTP 429");
            }
        }

        long nextDelayMs;
        synchronized (networkTracker) {
            Long nextDelayMs2 = null;
            // Only the first three errors get a delay: errorCount 4 returns the sentinel even when
            // retryInfo exists, and allowRetry false never gets a delay.
            if (allowRetry && loadInfo.errorCount < 4 && retryInfo != null) {
                nextDelayMs2 = networkTracker.resolveDelay(retryInfo);
            }

            // Failures are reported even when no retry is scheduled. The phase comes from the
            // network failure's headers and falls back to an HTTP response label when a status was
            // found.
            if (networkFailure != null || retryInfo != null) {
                String phase = null;
                if (networkFailure != null) {
                    Map headers = networkFailure.headers;
                    if (headers != null) {
                        phase = (String) headers.get("Fase da falha de rede");
                    }
                }
                if (phase == null) {
                    phase = httpStatus != null ? "Resposta HTTP" : null;
                }
                networkTracker.reportFailure(phase, loadInfo.loadEventInfo.url, nextDelayMs2, retryInfo != null ? retryInfo.reason : null);
            }

            // Without a delay the result is -9223372036854775807, the same value the base policy
            // returns for causes it does not retry.
            nextDelayMs = nextDelayMs2 != null ? nextDelayMs2.longValue() : -9223372036854775807L;
        }
        return nextDelayMs;
    }

    @Override
    public final boolean isEligibleForFallback(IOException exception) {
        // Always false, so the inherited getFallbackOptions always returns null.
        return false;
    }
}
