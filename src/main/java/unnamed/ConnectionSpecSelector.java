/*
 * Picks the TLS connection spec for an SSL socket and applies it to that socket. Each
 * configureSocket call scans connectionSpecs from nextModeIndex for the first spec compatible with
 * the socket and moves nextModeIndex past it, so a later call on the same selector resumes with
 * the next spec. It records in isFallbackSupported whether any later spec is also compatible. The
 * chosen spec's TLS versions and cipher suites are intersected with what the socket already has
 * enabled and written back to the socket.
 */
package unnamed;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class ConnectionSpecSelector {
    public int nextModeIndex;
    public boolean isFallbackSupported;
    public boolean isFallback;
    public final List<ConnectionSpec> connectionSpecs;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    public final ConnectionSpec configureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        ConnectionSpec connectionSpec = null;
        int i = this.nextModeIndex;
        int size = this.connectionSpecs.size();
        while (true) {
            if (i >= size) {
                break;
            }
            ConnectionSpec candidate = this.connectionSpecs.get(i);
            if (candidate.isCompatible(sslSocket)) {
                // Example: with specs [A, B, C] and nextModeIndex 0, if A is incompatible and B is
                // compatible, B is returned and nextModeIndex becomes 2.
                this.nextModeIndex = i + 1;
                connectionSpec = candidate;
                break;
            }
            i++;
        }
        // No spec from nextModeIndex onward is compatible; the message lists every spec and the
        // protocols the socket has enabled.
        if (connectionSpec == null) {
            boolean fallback = this.isFallback;
            List<ConnectionSpec> list = this.connectionSpecs;
            String string = list.toString();
            String[] enabledProtocols = sslSocket.getEnabledProtocols();
            enabledProtocols.getClass();
            String arrays = Arrays.toString(enabledProtocols);
            arrays.getClass();
            throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + fallback + ", modes=" + string + ", supported protocols=" + arrays);
        }
        int i2 = this.nextModeIndex;
        int size2 = this.connectionSpecs.size();
        int i3 = i2;
        boolean fallbackPossible = false;
        while (true) {
            if (i3 >= size2) {
                break;
            } else if (this.connectionSpecs.get(i3).isCompatible(sslSocket)) {
                fallbackPossible = true;
                break;
            } else {
                i3++;
            }
        }
        isFallbackSupported = fallbackPossible;
        boolean fallback = this.isFallback;
        String[] tlsVersions = connectionSpec.tlsVersions;
        String[] cipherSuites = connectionSpec.cipherSuites;
        // A null list in the spec means no restriction, so the socket's own enabled suites or
        // protocols are kept unchanged.
        String[] enabledCipherSuites = cipherSuites != null ? ConnectionUtils.intersect(sslSocket.getEnabledCipherSuites(), cipherSuites, CipherOrder.COMPARATOR) : sslSocket.getEnabledCipherSuites();
        String[] enabledProtocols2 = tlsVersions != null ? ConnectionUtils.intersect(sslSocket.getEnabledProtocols(), tlsVersions, ProtocolOrder.COMPARATOR) : sslSocket.getEnabledProtocols();
        String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
        int length = supportedCipherSuites.length;
        int i4 = 0;
        while (true) {
            if (i4 >= length) {
                i4 = -1;
                break;
            } else if (CipherOrder.COMPARATOR.compare(supportedCipherSuites[i4], "TLS_FALLBACK_SCSV") == 0) {
                break;
            } else {
                i4++;
            }
        }
        // When isFallback is set and the socket supports TLS_FALLBACK_SCSV, that suite is appended
        // so the server can detect a downgraded retry.
        if (fallback && i4 != -1) {
            String str = supportedCipherSuites[i4];
            str.getClass();
            enabledCipherSuites = Arrays.copyOf(enabledCipherSuites, enabledCipherSuites.length + 1);
            enabledCipherSuites[enabledCipherSuites.length - 1] = str;
        }
        ConnectionSpecBuilder connectionSpecBuilder = new ConnectionSpecBuilder(0);
        connectionSpecBuilder.tls = connectionSpec.tls;
        connectionSpecBuilder.cipherSuites = cipherSuites;
        connectionSpecBuilder.tlsVersions = tlsVersions;
        connectionSpecBuilder.supportsTlsExtensions = connectionSpec.supportsTlsExtensions;
        // The builder starts from the chosen spec's settings, and these calls then replace its
        // suite and version lists with the intersected arrays before build.
        connectionSpecBuilder.cipherSuites(Arrays.copyOf(enabledCipherSuites, enabledCipherSuites.length));
        connectionSpecBuilder.tlsVersions(Arrays.copyOf(enabledProtocols2, enabledProtocols2.length));
        ConnectionSpec applied = connectionSpecBuilder.build();
        // A list that is null after building leaves the socket's current setting untouched.
        if (applied.getTlsVersions() != null) {
            sslSocket.setEnabledProtocols(applied.tlsVersions);
        }
        if (applied.getCipherSuites() != null) {
            sslSocket.setEnabledCipherSuites(applied.cipherSuites);
        }
        return connectionSpec;
    }
}
