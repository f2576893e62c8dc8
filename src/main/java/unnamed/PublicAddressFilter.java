/*
 * Classifies an address as public (TRUE) or internal (FALSE) through the address filter's generic
 * invoke.
 */
package unnamed;

import java.net.Inet6Address;
import java.net.InetAddress;

// Public-address rule: FALSE for internal addresses (any-local, loopback, link-local, site-local, multicast, IPv6 fc00::/7).
public final class PublicAddressFilter implements AddressFilter {
    public static final PublicAddressFilter INSTANCE = new PublicAddressFilter();

    @Override
    public Object invoke(Object address) {
        // The cast throws ClassCastException when the argument is not an InetAddress.
        InetAddress a = (InetAddress) address;
        boolean internal = a.isAnyLocalAddress() || a.isLoopbackAddress() || a.isLinkLocalAddress()
                || a.isSiteLocalAddress() || a.isMulticastAddress()
                || (a instanceof Inet6Address && (a.getAddress()[0] & 0xFE) == 0xFC);
        return Boolean.valueOf(!internal);
    }
}
