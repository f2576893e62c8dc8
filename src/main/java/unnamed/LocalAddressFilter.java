/*
 * Stateless singleton applying HostNormalizer's local-address rule.
 */
package unnamed;

import java.net.InetAddress;

// Local-origin rule for the secondary client's DNS filter: the same rule MediaDataSource applies to IP literals.
public final class LocalAddressFilter implements AddressFilter {
    public static final LocalAddressFilter INSTANCE = new LocalAddressFilter();

    @Override
    public Object invoke(Object address) {
        // Boxes the result; the argument must be an InetAddress, and loopback passes while
        // wildcard and multicast fail.
        return Boolean.valueOf(HostNormalizer.isAllowedLocalAddress((InetAddress) address));
    }
}
