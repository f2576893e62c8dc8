package unnamed;

import java.net.UnknownHostException;

// A host that resolves only to addresses the network policy blocks.
public final class InternalAddressException extends UnknownHostException {
}
