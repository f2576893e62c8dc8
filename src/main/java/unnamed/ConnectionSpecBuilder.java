/*
 * Collects spec values field by field, and build turns them into a ConnectionSpec. tls and
 * supportsTlsExtensions start false, so a build that never sets them yields a plain-text spec.
 */
package unnamed;

// Builds a ConnectionSpec from raw arrays; kind only picks the constructor.
public final class ConnectionSpecBuilder {
    public final int kind;
    public boolean tls;
    public boolean supportsTlsExtensions;
    public String[] cipherSuites;
    public String[] tlsVersions;

    public ConnectionSpecBuilder(int kind) {
        this.kind = kind;
    }

    public final ConnectionSpecBuilder cipherSuites(String... suites) {
        // Cloning keeps later writes to the caller's array out of the spec.
        this.cipherSuites = suites.clone();
        return this;
    }

    public final ConnectionSpecBuilder tlsVersions(String... versions) {
        this.tlsVersions = versions.clone();
        return this;
    }

    public final ConnectionSpec build() {
        return new ConnectionSpec(tls, supportsTlsExtensions, cipherSuites, tlsVersions);
    }
}
