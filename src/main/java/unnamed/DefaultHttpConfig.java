package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

// The system resolver.
public final class DefaultHttpConfig implements HttpConfig {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return okhttp3.Dns.SYSTEM.lookup(hostname);
    }
}
