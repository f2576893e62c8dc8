/*
 * Wraps one executable, cancellable HTTP call.
 */
package unnamed;

import java.io.IOException;

// OkHttp RealCall: one call of a HttpClient, tagged with itself so CallObserver can name it.
public final class ReferenceOwner implements HttpCall {
    public final okhttp3.Call real;

    public ReferenceOwner(HttpClient client, HttpRequest request) {
        // The request is rebuilt with a tag keyed by this class whose value is this object, so
        // code holding the request can find its owner.
        this.real = client.real.newCall(request.real.newBuilder().tag(ReferenceOwner.class, this).build());
    }

    public HttpResponse execute() throws IOException {
        // execute blocks until the response arrives and wraps it; I/O failures propagate.
        return new HttpResponse(real.execute());
    }

    @Override
    public void cancel() {
        real.cancel();
    }
}
