package unnamed;

import java.net.InetAddress;

// Local-origin rule for the secondary client's DNS filter: the same rule MediaDataSource applies to IP literals.
public final class FallbackPool implements ConnectionPool {
    public static final FallbackPool INSTANCE = new FallbackPool();

    @Override
    public Object invoke(Object address) {
        return Boolean.valueOf(HostNormalizer.isAllowedLocalAddress((InetAddress) address));
    }
}
