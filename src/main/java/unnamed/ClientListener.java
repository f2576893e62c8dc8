/*
 * Acts as an okhttp3.Dns that resolves through session.dns and keeps, in resolver order, only the
 * addresses for which the filter answers Boolean.TRUE. format is a separate slot that lookup never
 * reads.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Two roles: a client's DNS filter (resolves through the session's resolver and keeps the addresses the
 * filter accepts), and the Ogg Opus reader's setup data (format, no-arg constructor).
 */
public final class ClientListener implements okhttp3.Dns {
    public final NetworkClient session;
    public final AddressFilter filter;
    public Object format;

    public ClientListener() {
        this(null, null);
    }

    public ClientListener(NetworkClient session, AddressFilter filter) {
        this.session = session;
        this.filter = filter;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> kept = new ArrayList<>();
        for (InetAddress address : session.dns.lookup(hostname)) {
            // A null or non-Boolean answer rejects the address.
            if (Boolean.TRUE.equals(filter.invoke(address))) {
                kept.add(address);
            }
        }
        if (kept.isEmpty()) {
            // With nothing left, the lookup fails instead of answering an empty list; e.g. if both
            // of two resolved addresses are rejected, this throws.
            throw new InternalAddressException();
        }
        return kept;
    }
}
