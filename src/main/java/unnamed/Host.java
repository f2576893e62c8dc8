/*
 * Immutable pairing of a host key with the registry that observers of that host join.
 */
package unnamed;

// A host: its key and the registry its observers join.
public final class Host {
    public final String key;
    public final HostRegistry registry;

    public Host(String key, HostRegistry registry) {
        this.key = key;
        this.registry = registry;
    }
}
