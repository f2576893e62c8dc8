/*
 * Serves scripted HTTP replies to the code under test and lets tests inspect what arrived. Tests
 * queue replies per target with on() before the client connects, then aim the client at the
 * ephemeral port through url() or port(). Each exchange runs answer() on a pool thread, which logs
 * the method, target and headers into the shared lists and then takes a reply from that target's
 * queue. The test thread and the handler threads touch these collections at the same time, which
 * is why they are concurrent ones. close() stops the listener and interrupts any handler still
 * waiting out a delay.
 */
package unnamed;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Test fixture: an HTTP server on 127.0.0.1 that answers each request target (path and query) from a
// script of replies, the last one repeating (unscripted targets get 404), and records every request.
public final class LoopbackServer implements AutoCloseable {
    public static final class Reply {
        final int status;
        final byte[] body;
        final String[] headers;
        public long declaredLength = -1;  // a Content-Length larger than the body sent gives a truncated body
        public long delayMs;              // wait before the response headers

        Reply(int status, byte[] body, String[] headers) {
            this.status = status;
            this.body = body;
            this.headers = headers;
        }
    }

    public final List<String> requests = new CopyOnWriteArrayList<>();  // "METHOD /path?query"
    public final List<Headers> requestHeaders = new CopyOnWriteArrayList<>();
    /**
     * One queue per target, served in the order on() added the replies: queuing 503 then 200 gives
     * 503 once and 200 for every later request.
     */
    private final Map<String, ConcurrentLinkedDeque<Reply>> script = new ConcurrentHashMap<>();
    /**
     * Gives each exchange a pool thread, so a reply held back by delayMs does not stall requests
     * to other targets; close() interrupts these threads.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer server;

    public LoopbackServer() throws IOException {
        // Port 0 lets the system pick a free port, which port() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(executor);
        server.createContext("/", this::answer);
        server.start();
    }

    public Reply on(String target, int status, byte[] body, String... headerPairs) {
        Reply reply = new Reply(status, body, headerPairs);
        script.computeIfAbsent(target, k -> new ConcurrentLinkedDeque<>()).add(reply);
        return reply;
    }

    public Reply on(String target, int status, String body, String... headerPairs) {
        return on(target, status, body.getBytes(StandardCharsets.UTF_8), headerPairs);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String target) {
        return "http://127.0.0.1:" + port() + target;
    }

    private void answer(HttpExchange exchange) throws IOException {
        // Uses the raw path and query, so scripts are keyed by the undecoded form the client sent,
        // such as /c2?p=2.
        String target = exchange.getRequestURI().getRawPath()
                + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
        // Headers are logged before the request line, so whenever requests has n entries,
        // requestHeaders already has at least n and index n-1 is valid.
        requestHeaders.add(exchange.getRequestHeaders());
        requests.add(exchange.getRequestMethod() + " " + target);
        ConcurrentLinkedDeque<Reply> queue = script.get(target);
        // Polls while more than one reply remains and peeks at the last one, so the last reply
        // answers every later request.
        Reply reply = queue == null ? new Reply(404, new byte[0], new String[0])
                : queue.size() > 1 ? queue.poll() : queue.peek();
        try (OutputStream out = exchange.getResponseBody()) {
            // Reads name and value pairs, ignoring an odd trailing name; they have to be added
            // before sendResponseHeaders.
            for (int i = 0; i + 1 < reply.headers.length; i += 2) {
                exchange.getResponseHeaders().add(reply.headers[i], reply.headers[i + 1]);
            }
            if (reply.delayMs > 0) Thread.sleep(reply.delayMs);
            long length = reply.declaredLength >= 0 ? reply.declaredLength : reply.body.length;
            // A length of 0 is sent as -1, meaning no body follows, so an empty scripted body
            // produces a response without content.
            exchange.sendResponseHeaders(reply.status, length == 0 ? -1 : length);
            out.write(reply.body);
        } catch (InterruptedException ignored) {
            // the server is stopping
        }
        // An IOException (a body shorter than declared, a client gone) makes the server close the connection.
    }

    @Override
    public void close() {
        server.stop(0);
        // stop(0) does not wait for running exchanges; shutdownNow interrupts their sleep, which
        // answer() swallows.
        executor.shutdownNow();
    }
}
