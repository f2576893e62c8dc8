/*
 * Lets app code watch OkHttp call events without owning the client. FACTORY gives a call a Relay
 * only when its request carries a HttpTimingListener tag; untagged calls get EventListener.NONE.
 * The Relay forwards each event to that observer, together with the request's ReferenceOwner tag,
 * which identifies the call in every callback. Every hook here does nothing by default, so
 * subclasses override only the ones they need.
 */
package unnamed;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

// OkHttp EventListener: call events for one request, relayed from the real client to the observer tagged on it.
public abstract class CallObserver {
    // Relays the events of calls whose request carries a HttpTimingListener tag.
    public static final okhttp3.EventListener.Factory FACTORY = call -> {
        CallObserver observer = call.request().tag(HttpTimingListener.class);
        // OkHttp's tag lookup answers null when no such tag is set, so owner is null for a tagged
        // observer without a ReferenceOwner.
        return observer == null ? okhttp3.EventListener.NONE : new Relay(observer, call.request().tag(ReferenceOwner.class));
    };

    public void dnsStart(ReferenceOwner call, String domainName) {
    }

    public void dnsEnd(ReferenceOwner call, String domainName, List list) {
    }

    public void connectStart(ReferenceOwner call, InetSocketAddress address, Proxy proxy) {
    }

    public void secureConnectStart(ReferenceOwner call) {
    }

    public void connectEnd(ReferenceOwner call, InetSocketAddress address, Proxy proxy) {
    }

    public void connectionAcquired(ReferenceOwner call) {
    }

    // The request headers are sent: the call now waits for the response headers.
    public void responseHeadersStart(ReferenceOwner call, HttpRequest request) {
    }

    // The response headers are in: the body comes next.
    public void responseBodyStart(ReferenceOwner call, HttpResponse response) {
    }

    static final class Relay extends okhttp3.EventListener {
        final CallObserver observer;
        final ReferenceOwner owner;

        Relay(CallObserver observer, ReferenceOwner owner) {
            this.observer = observer;
            this.owner = owner;
        }

        @Override
        public void dnsStart(okhttp3.Call call, String domainName) {
            observer.dnsStart(owner, domainName);
        }

        @Override
        public void dnsEnd(okhttp3.Call call, String domainName, List<InetAddress> addresses) {
            // The resolved addresses pass through as a raw List.
            observer.dnsEnd(owner, domainName, addresses);
        }

        @Override
        public void connectStart(okhttp3.Call call, InetSocketAddress address, Proxy proxy) {
            observer.connectStart(owner, address, proxy);
        }

        @Override
        public void secureConnectStart(okhttp3.Call call) {
            observer.secureConnectStart(owner);
        }

        @Override
        public void connectEnd(okhttp3.Call call, InetSocketAddress address, Proxy proxy, okhttp3.Protocol protocol) {
            // The negotiated protocol is dropped; observers see only the address and proxy.
            observer.connectEnd(owner, address, proxy);
        }

        @Override
        public void connectionAcquired(okhttp3.Call call, okhttp3.Connection connection) {
            observer.connectionAcquired(owner);
        }

        @Override
        public void requestHeadersEnd(okhttp3.Call call, okhttp3.Request request) {
            // The end of writing the request headers is relayed as the start of the wait for
            // response headers.
            observer.responseHeadersStart(owner, new HttpRequest(request));
        }

        @Override
        public void responseHeadersEnd(okhttp3.Call call, okhttp3.Response response) {
            // The arrival of the response headers is relayed as the start of the body.
            observer.responseBodyStart(owner, new HttpResponse(response));
        }
    }
}
