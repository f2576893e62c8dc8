/*
 * Holds a TLS mode as raw values and answers questions about it. isCompatible rebuilds an
 * okhttp3.ConnectionSpec from the same four values on every call and asks it about the socket. The
 * getters turn the arrays into lists.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

// A TLS mode as ConnectionSpecSelector reads it; null arrays keep what the socket has enabled.
// Compatibility is decided by okhttp3's ConnectionSpec.
public final class ConnectionSpec {
    public final boolean tls;
    public final boolean supportsTlsExtensions;
    public final String[] cipherSuites;
    public final String[] tlsVersions;

    public ConnectionSpec(boolean tls, boolean supportsTlsExtensions, String[] cipherSuites, String[] tlsVersions) {
        this.tls = tls;
        this.supportsTlsExtensions = supportsTlsExtensions;
        this.cipherSuites = cipherSuites;
        this.tlsVersions = tlsVersions;
    }

    public final boolean isCompatible(SSLSocket socket) {
        return new okhttp3.ConnectionSpec(tls, supportsTlsExtensions, cipherSuites, tlsVersions).isCompatible(socket);
    }

    public final List<String> getCipherSuites() {
        // List.of gives an unmodifiable copy, so callers can't change the array through it; null
        // stays null.
        return cipherSuites == null ? null : List.of(cipherSuites);
    }

    public final List<String> getTlsVersions() {
        return tlsVersions == null ? null : List.of(tlsVersions);
    }

    @Override
    public final String toString() {
        if (!tls) {
            // A plain-text spec prints no fields.
            return "ConnectionSpec()";
        }
        // Arrays.toString prints "null" for an unset array.
        return "ConnectionSpec(cipherSuites=" + Arrays.toString(cipherSuites) + ", tlsVersions="
                + Arrays.toString(tlsVersions) + ", supportsTlsExtensions=" + supportsTlsExtensions + ")";
    }
}
