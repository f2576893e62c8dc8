/*
 * Tracks one HTTP call for diagnostics. Event callbacks move a Portuguese phase label forward and
 * stamp clock times. toMetrics turns those stamps into elapsed values measured from the call and
 * session start times given to the constructor. phase is volatile, so a read from another thread
 * sees the latest label written by the callbacks.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

public final class HttpTimingListener extends CallObserver {
    public HttpTimingListener(long callStart, long sessionStart) {
        this.callStartMs = callStart;
        this.sessionStartMs = sessionStart;
        // Before any event arrives, the label covers both connecting and waiting for headers.
        this.phase = "Conexão ou espera pelos cabeçalhos";
    }

    @Override
    public final void connectStart(ReferenceOwner referenceOwner, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // Only the start of connecting is stamped and connectEnd just changes the label, so the
        // connection metric measures the time until connecting began.
        this.connectTimeMs = Long.valueOf(Clock.nowMillis());
    }

    @Override
    public final void connectEnd(ReferenceOwner referenceOwner, InetSocketAddress inetSocketAddress, Proxy proxy) {
        this.phase = "Conexão";
    }

    /**
     * dnsEnd moves to the connection label because connecting follows name resolution.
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
        // headersTimeMs is stamped when the body starts rather than at responseHeadersStart, so
        // the headers metric includes receiving the headers.
        this.headersTimeMs = Long.valueOf(Clock.nowMillis());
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
     * never sets bodyTimeMs itself.
     */
    public final InfoMap toMetrics() {
        InfoMap metrics = MapUtils.newBuilder();
        Long connectTime = this.connectTimeMs;
        if (connectTime != null) {
            metrics.put("Tempo da requisição até conexão (ms)", String.valueOf(connectTime.longValue() - this.callStartMs));
        }
        Long headersTime = this.headersTimeMs;
        if (headersTime != null) {
            metrics.put("Tempo da requisição até cabeçalhos (ms)", String.valueOf(headersTime.longValue() - this.callStartMs));
        }
        Long bodyTime = this.bodyTimeMs;
        if (bodyTime != null) {
            long bodyAt = bodyTime.longValue();
            metrics.put("Tempo da requisição até dados (ms)", String.valueOf(bodyAt - this.callStartMs));
            metrics.put("Tempo da sessão até dados desta requisição (ms)", String.valueOf(bodyAt - this.sessionStartMs));
        }
        return MapUtils.build(metrics);
    }

    public final long sessionStartMs;
    public volatile String phase;
    public final long callStartMs;
    public Long headersTimeMs;
    public Long connectTimeMs;
    public Long bodyTimeMs;
}
