package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

/**
 * Tracks one HTTP call's timestamps and current phase. phase is volatile so another thread can
 * read it mid-call.
 */
public final class HttpTimingListener extends CallObserver {
    public HttpTimingListener(long callStart, long sessionStart) {
        this.callStartNanos = callStart;
        this.sessionStartNanos = sessionStart;
        this.phase = "Conexão ou espera pelos cabeçalhos";
    }

    @Override
    public final void connectStart(ReferenceOwner referenceOwner, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // A retried connect overwrites this with the latest start time.
        this.connectTimeNanos = Long.valueOf(Clock.nowMillis());
    }

    @Override
    public final void connectEnd(ReferenceOwner referenceOwner, InetSocketAddress inetSocketAddress, Proxy proxy) {
        this.phase = "Conexão";
    }

    /**
     * DNS end and connection acquired both fall back to the generic connection label.
     */
    @Override
    public final void dnsEnd(ReferenceOwner referenceOwner, String domainName, List list) {
        this.phase = "Conexão";
    }

    @Override
    public final void dnsStart(ReferenceOwner referenceOwner, String domainName) {
        this.phase = "Resolução DNS";
    }

    @Override
    public final void responseHeadersStart(ReferenceOwner referenceOwner, HttpRequest request) {
        this.phase = "Espera pelos cabeçalhos de resposta";
    }

    @Override
    public final void responseBodyStart(ReferenceOwner referenceOwner, HttpResponse response) {
        // Body start is taken as the moment headers are done.
        this.headersTimeNanos = Long.valueOf(Clock.nowMillis());
        this.phase = "Leitura do corpo";
    }

    @Override
    public final void connectionAcquired(ReferenceOwner referenceOwner) {
        this.phase = "Conexão";
    }

    @Override
    public final void secureConnectStart(ReferenceOwner referenceOwner) {
        this.phase = "Negociação TLS";
    }

    /**
     * Each value is a plain clock difference, so Clock.nowMillis() and the start values must share the
     * unit the labels name. For example, call start 1000 and connect 1040 give 40. This class
     * never sets bodyTimeNanos itself.
     */
    public final InfoMap toMetrics() {
        InfoMap y = MapUtils.newBuilder();
        Long l2 = this.connectTimeNanos;
        if (l2 != null) {
            y.put("Tempo da requisição até conexão (ms)", String.valueOf(l2.longValue() - this.callStartNanos));
        }
        Long l3 = this.headersTimeNanos;
        if (l3 != null) {
            y.put("Tempo da requisição até cabeçalhos (ms)", String.valueOf(l3.longValue() - this.callStartNanos));
        }
        Long l = this.bodyTimeNanos;
        if (l != null) {
            long longValue = l.longValue();
            y.put("Tempo da requisição até dados (ms)", String.valueOf(longValue - this.callStartNanos));
            y.put("Tempo da sessão até dados desta requisição (ms)", String.valueOf(longValue - this.sessionStartNanos));
        }
        return MapUtils.build(y);
    }

    public final long sessionStartNanos;
    public volatile String phase;
    public final long callStartNanos;
    public Long headersTimeNanos;
    public Long connectTimeNanos;
    public Long bodyTimeNanos;
}
