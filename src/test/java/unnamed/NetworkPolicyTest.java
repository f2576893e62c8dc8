/*
 * Drives the media data source end to end against a fresh LoopbackServer per test and checks what
 * the client reports and how the retry policy reacts. Each test calls session() to build a
 * tracker, client, data source and policy that all share the same tracker. It then opens the
 * source, reads it, and hands any IOException to retryDelay(). After each step the test checks the
 * diagnostic rows, found on the exception chain by rows() or in cachedHeaders, and the tracker's
 * latest history line. So the order of calls matters: open, then retryDelay, then lastLine.
 * Counters fed by the tracker and client callbacks record recoveries and first data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.security.NetworkSecurityPolicy;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Fetches through the app's network policy (built as FlutterVideoPlayer builds it) against a
// loopback server, and the retry decisions of ServerErrorRetryPolicy / NetworkRetryTracker.
@RunWith(RobolectricTestRunner.class)
public class NetworkPolicyTest {
    /**
     * The delay the tests expect whenever the policy schedules no retry; it is compared only as a
     * plain value.
     */
    private static final long NO_RETRY = -9223372036854775807L;
    private LoopbackServer server;
    private NetworkRetryTracker tracker;
    private NetworkClient client;
    private MediaDataSource source;
    private ServerErrorRetryPolicy policy;
    /**
     * Incremented by the tracker callback, once per scheduled retry and once more on recovery, as
     * the retry tests count it.
     */
    private int recovered;
    /**
     * Incremented by the client's callback when media data first arrives.
     */
    private int firstData;

    @Before
    public void start() throws IOException {
        // A new server per test, so its request logs start empty and index 0 is this test's first
        // request.
        server = new LoopbackServer();
    }

    @After
    public void stop() {
        server.close();
    }

    private void session(String origin, String media, boolean autoReconnect) {
        // The same tracker goes to both client and policy, so failures the client records and
        // retries the policy schedules land in one attempt history.
        tracker = new NetworkRetryTracker(() -> { recovered++; return Unit.INSTANCE; }, 1);
        // Takes the origin first and the media URL second; several tests make them differ to
        // trigger the origin checks.
        client = new NetworkClient(FlutterVideoPlayer.parseHttpUrl(origin), FlutterVideoPlayer.parseHttpUrl(media), tracker,
                () -> { firstData++; return Unit.INSTANCE; }, new TaggedFunction(6));
        source = new MediaDataSource(client, false);
        // With autoReconnect false the policy schedules no retry, even for a 503.
        policy = new ServerErrorRetryPolicy(tracker, autoReconnect);
    }

    /**
     * Uses the server root as origin, with automatic retry on.
     */
    private void session(String media) {
        session(server.url("/"), media, true);
    }

    private static MediaRequestSpec spec(String url, long position, int flags) {
        // Length -1 leaves the range open-ended, so position 4 is sent as bytes=4-; with flags 1
        // the gzip test expects Accept-Encoding gzip and an unknown length.
        return new MediaRequestSpec(Uri.parse(url), 1, Collections.emptyMap(), position, -1, flags);
    }

    /**
     * Returns the exception from open so a test can inspect its chain; if open succeeds, the test
     * fails instead.
     */
    private IOException openFails(String url) {
        try {
            source.open(spec(url, 0, 0));
        } catch (IOException e) {
            return e;
        }
        throw new AssertionError("open succeeded: " + url);
    }

    private String readAll() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Seven bytes is shorter than most bodies here, so reads span several calls: a 10-byte
        // body comes back as 7, then 3, then -1.
        byte[] buffer = new byte[7];
        for (int n; (n = source.read(buffer, 0, buffer.length)) != -1; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T cause(Throwable e, Class<T> type) {
        // Starts at e itself and walks outward, returning the first match, so an outer match hides
        // an inner one of the same type.
        for (Throwable t = e; t != null; t = t.getCause()) if (type.isInstance(t)) return (T) t;
        throw new AssertionError("no " + type.getSimpleName() + " in " + e, e);
    }

    private static Map<String, String> rows(Throwable e) {
        // The first diagnostic carrier found from the outermost exception wins, whichever of the
        // four types it is.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof MediaNetworkException) return ((MediaNetworkException) t).headers;
            if (t instanceof RedirectException) return ((RedirectException) t).headers;
            if (t instanceof HttpPolicyException) return ((HttpPolicyException) t).headers;
            if (t instanceof CleartextException) return ((CleartextException) t).headers;
        }
        throw new AssertionError("no diagnostics in " + e, e);
    }

    private long retryDelay(IOException e, int errorCount) {
        // Always reports the server root as the failing URI; only the exception and errorCount
        // vary. The policy call also appends the line that lastLine() then reads.
        return policy.getRetryDelayMs(new LoadErrorInfo(new LoadEventInfo(Uri.parse(server.url("/"))), e, errorCount));
    }

    private String lastLine() {
        // Throws IndexOutOfBoundsException if nothing has been recorded yet.
        return tracker.attemptHistory.get(tracker.attemptHistory.size() - 1);
    }

    @Test
    public void job18_fetchThroughPolicy() throws IOException {
        server.on("/v", 200, "0123456789");
        session(server.url("/v"));
        assertEquals(10, source.open(spec(server.url("/v"), 0, 0)));
        assertEquals("0123456789", readAll());
        assertEquals(server.url("/v"), source.getUri().toString());
        assertEquals(Collections.singletonList("10"), source.getResponseHeaders().get("content-length"));
        Map<String, String> rows = client.cachedHeaders;
        assertEquals("200", rows.get("C\u00f3digo HTTP final"));
        assertEquals("Endere\u00e7o aceito", rows.get("Resultado DNS"));
        assertEquals("Origem da m\u00eddia", rows.get("Etapa da requisi\u00e7\u00e3o"));
        assertEquals("Permitido", rows.get("Pol\u00edtica Litevium para o destino"));
        assertEquals("Sim", rows.get("Cleartext Android para o destino"));
        for (String metric : new String[]{"Tempo da requisi\u00e7\u00e3o at\u00e9 conex\u00e3o (ms)", "Tempo da requisi\u00e7\u00e3o at\u00e9 cabe\u00e7alhos (ms)",
                "Tempo da requisi\u00e7\u00e3o at\u00e9 dados (ms)", "Tempo da sess\u00e3o at\u00e9 dados desta requisi\u00e7\u00e3o (ms)"}) {
            // Timing rows are only checked to be non-negative, since their values depend on the
            // machine.
            assertTrue(metric, Long.parseLong(rows.get(metric)) >= 0);
        }
        assertTrue(client.dataReceived);
        assertEquals(1, firstData);
        // Even a first fetch that succeeds appends a history line, numbered attempt 1 of 4.
        assertTrue(lastLine(), lastLine().matches("1/4 \u00b7 dados de m\u00eddia recebidos \u00b7 \\d+ ms desde abertura"));
        source.close();
        assertTrue(client.activeCallKeys.isEmpty());
    }

    @Test
    public void job19_retryThenRecovery() throws IOException {
        server.on("/s", 503, "busy");
        server.on("/s", 200, "abc");
        session(server.url("/s"));
        // The first request takes the 503, which is polled off the queue, leaving the 200 to
        // answer every later request.
        IOException failure = openFails(server.url("/s"));
        assertEquals(503, cause(failure, HttpStatusException.class).responseCode);
        assertEquals(1000, retryDelay(failure, 1));
        assertEquals("1/4 \u00b7 falha de rede \u00b7 Resposta HTTP \u00b7 nova tentativa em 1000 ms \u00b7 HTTP 503", lastLine());
        // Scheduling the retry moves the tracker to attempt 2 and has already fired the recovery
        // callback once.
        assertTrue(tracker.retryState.retrying);
        assertEquals(2, tracker.retryState.attempt);
        assertEquals(1, recovered);
        assertEquals(3, source.open(spec(server.url("/s"), 0, 0)));
        assertEquals("abc", readAll());
        // The successful read after the retry is logged as a recovery on attempt 2 and fires the
        // callback a second time.
        assertTrue(lastLine(), lastLine().matches("2/4 \u00b7 recupera\u00e7\u00e3o autom\u00e1tica: dados recebidos \u00b7 \\d+ ms"));
        assertFalse(tracker.retryState.retrying);
        assertEquals(2, recovered);
    }

    @Test
    public void redirectsFollowedByTheApp() throws IOException {
        // /c0 sits in front of the chain used next, so opening it needs one more redirect than
        // opening /c1.
        server.on("/c0", 302, "", "Location", "/c1");
        server.on("/c1", 302, "", "Location", "/c2");
        // A query-only Location resolves against /c2, giving /c2?p=2, which the server then logs.
        server.on("/c2", 302, "", "Location", "?p=2");
        server.on("/c2?p=2", 302, "", "Location", "/c3");
        server.on("/c3", 301, "", "Location", "/c4");
        // An absolute URL with the same scheme, host and port counts as no change, just like the
        // relative ones.
        server.on("/c4", 307, "", "Location", server.url("/c5"));
        server.on("/c5", 200, "ok");
        session(server.url("/c1"));
        // Five hops, /c1, /c2, /c2?p=2, /c3 and /c4, each redirecting once, before /c5 answers
        // with the 2-byte body.
        assertEquals(2, source.open(spec(server.url("/c1"), 0, 0)));
        assertEquals("ok", readAll());
        assertTrue(source.getUri().toString().endsWith("/c5"));
        assertTrue(server.requests.contains("GET /c2?p=2"));
        Map<String, String> rows = client.cachedHeaders;
        assertEquals("5", rows.get("Saltos de redirecionamento"));
        String same = " (esquema: N\u00e3o, host: N\u00e3o, porta: N\u00e3o)";
        assertEquals("302" + same + " > 302" + same + " > 302" + same + " > 301" + same + " > 307" + same,
                rows.get("Cadeia de redirecionamentos"));
        assertEquals("Destino redirecionado", rows.get("Etapa da requisi\u00e7\u00e3o"));
        source.close();

        // Starting from /c0, the sixth redirect, the 307 at /c4, is the one refused, so at most
        // five hops are followed.
        Map<String, String> limit = rows(cause(openFails(server.url("/c0")), RedirectException.class));
        assertEquals("Limite", limit.get("Redirecionamento"));
        assertEquals("307", limit.get("\u00daltimo c\u00f3digo de redirecionamento"));

        server.on("/y1", 302, "", "Location", "/y2");
        // The test expects /y1#x to count as /y1 again, so the fragment does not make it a new
        // target and the loop is reported as a cycle.
        server.on("/y2", 302, "", "Location", "/y1#x");
        assertEquals("Ciclo", rows(cause(openFails(server.url("/y1")), RedirectException.class)).get("Redirecionamento"));

        server.on("/none", 302, "");
        assertEquals("Destino inv\u00e1lido", rows(cause(openFails(server.url("/none")), RedirectException.class)).get("Redirecionamento"));
        // The space makes the host invalid, so the target policy rejects it rather than the
        // redirect check.
        server.on("/bad", 302, "", "Location", "http://exa mple.com/");
        assertEquals("InvalidTarget", rows(cause(openFails(server.url("/bad")), HttpPolicyException.class))
                .get("Motivo do bloqueio Litevium"));
    }

    @Test
    public void downgradeAndCredentialsBlockedBeforeAnyRequest() {
        String media = server.url("/v");
        // An https origin paired with an http media URL is rejected before any connection.
        session("https://127.0.0.1:" + server.port() + "/", media, true);
        assertEquals("HttpsSourceDowngrade", rows(cause(openFails(media), HttpPolicyException.class)).get("Motivo do bloqueio Litevium"));
        session(media);
        // User information in the URL is rejected as an invalid target, even though host and port
        // match the server.
        IOException credentials = openFails("http://u:pw@127.0.0.1:" + server.port() + "/v");
        assertEquals("InvalidTarget", rows(cause(credentials, HttpPolicyException.class)).get("Motivo do bloqueio Litevium"));
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void androidCleartextRefusal() {
        session(server.url("/v"));
        // getInstance() returns a shared instance, so the setting would outlive this test unless
        // the finally block restores it.
        NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(false);
        try {
            IOException refused = openFails(server.url("/v"));
            // Cast directly, because the outermost exception itself must be
            // BlockedRequestException, not just something in its chain.
            assertEquals(2007, ((BlockedRequestException) refused).code);
            assertEquals("N\u00e3o", rows(cause(refused, CleartextException.class)).get("Cleartext Android para o destino"));
            assertEquals(NO_RETRY, retryDelay(refused, 1));
        } finally {
            NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(true);
        }
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void internalAddressesBlocked() {
        // An IP literal that is not the registered local origin.
        session("http://localhost:" + server.port() + "/", server.url("/v"), true);
        IOException literal = openFails(server.url("/v"));
        cause(literal, InternalAddressException.class);
        assertEquals("IP interno bloqueado", rows(literal).get("Resultado DNS"));
        assertEquals(NO_RETRY, retryDelay(literal, 1));
        assertTrue(server.requests.isEmpty());
        // A host name resolved by the public client's DNS filter, reached through a redirect.
        server.on("/x", 302, "", "Location", "http://localhost:" + server.port() + "/y");
        session(server.url("/x"));
        IOException dns = openFails(server.url("/x"));
        cause(dns, InternalAddressException.class);
        Map<String, String> rows = rows(dns);
        assertEquals("Destino interno bloqueado", rows.get("Resultado DNS"));
        assertEquals("Resolu\u00e7\u00e3o DNS", rows.get("Fase da falha de rede"));
        assertEquals("302 (esquema: N\u00e3o, host: Sim, porta: N\u00e3o)", rows.get("Cadeia de redirecionamentos"));
        assertFalse(server.requests.contains("GET /y"));
    }

    @Test
    public void headerDeadlineThenClosedSessionBudget() throws Exception {
        // The reply is held back 5 s, far past the 400 ms budget set below, so only the client's
        // own deadline can end the open.
        server.on("/slow", 200, "late").delayMs = 5000;
        session(server.url("/slow"));
        // The 18 s header budget, shortened so the watchdog fires quickly.
        java.lang.reflect.Field budget = NetworkClient.class.getField("timeoutMillis");
        budget.setAccessible(true);
        budget.setLong(client, 400);
        long started = System.nanoTime();
        IOException timeout = openFails(server.url("/slow"));
        // Well under the 5 s delay, so the failure came from the 400 ms deadline and not from the
        // reply arriving.
        assertTrue(System.nanoTime() - started < 3_000_000_000L);
        assertEquals("Media header deadline", cause(timeout, SocketTimeoutException.class).getMessage());
        assertEquals("Espera pelos cabe\u00e7alhos de resposta", rows(timeout).get("Fase da falha de rede"));
        assertEquals(1000, retryDelay(timeout, 1));
        assertTrue(lastLine(), lastLine().endsWith(" \u00b7 Tempo limite de rede"));

        // After shutdown the open fails without a request reaching the server, and the policy does
        // not retry it.
        tracker.shutdown();
        int requests = server.requests.size();
        IOException closed = openFails(server.url("/slow"));
        assertEquals("Or\u00e7amento para cabe\u00e7alhos", rows(closed).get("Fase da falha de rede"));
        assertEquals(requests, server.requests.size());
        assertEquals(NO_RETRY, retryDelay(closed, 1));
    }

    @Test
    public void retryAfterSecondsAndHttpDate() {
        SimpleDateFormat imf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        imf.setTimeZone(TimeZone.getTimeZone("GMT"));
        server.on("/a", 503, "", "Retry-After", "2");
        // An HTTP date 6 s ahead; the format drops milliseconds and time passes before the policy
        // reads it, so any delay above 4000 ms and up to 6000 is accepted.
        server.on("/b", 429, "", "Retry-After", imf.format(new Date(System.currentTimeMillis() + 6000)));
        server.on("/c", 429, "");
        session(server.url("/a"));
        // A Retry-After of 2 seconds gives 2000 ms, in place of the 1000 ms that errorCount 1
        // gives elsewhere.
        assertEquals(2000, retryDelay(openFails(server.url("/a")), 1));
        long dated = retryDelay(openFails(server.url("/b")), 1);
        assertTrue(String.valueOf(dated), dated > 4000 && dated <= 6000);
        // The line says attempt 2 although errorCount is 1, because the attempt number comes from
        // the tracker, which the retry scheduled for /a already advanced.
        assertTrue(lastLine(), lastLine().startsWith("2/4 \u00b7 falha de rede \u00b7 Resposta HTTP \u00b7 nova tentativa em ")
                && lastLine().endsWith(" \u00b7 HTTP 429"));
        assertEquals(NO_RETRY, retryDelay(openFails(server.url("/c")), 1));
    }

    @Test
    public void bodyHandling() throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write("hello gzip".getBytes(StandardCharsets.UTF_8));
        }
        // The body is sent gzip-compressed with a matching Content-Encoding, and the source must
        // hand back the plain text.
        server.on("/g", 200, zipped.toByteArray(), "Content-Encoding", "gzip");
        server.on("/r", 200, "0123456789");
        server.on("/p", 206, "456789", "Content-Range", "bytes 4-9/10");
        server.on("/end", 416, "", "Content-Range", "bytes */10");
        server.on("/t", 200, new byte[50]).declaredLength = 100;
        session(server.url("/g"));

        // The decoded length is not known in advance, so open reports -1.
        assertEquals(-1, source.open(spec(server.url("/g"), 0, 1)));
        assertEquals("hello gzip", readAll());
        assertEquals("gzip", server.requestHeaders.get(0).getFirst("Accept-Encoding"));
        source.close();
        // A server ignoring the range: the offset is skipped; one honouring it: nothing is skipped.
        for (String target : new String[]{"/r", "/p"}) {
            // From position 4 of a 10-byte resource both targets open with length 6: /r sends all
            // ten bytes and the first four are skipped, while /p sends bytes 4 to 9 with a 206.
            assertEquals(6, source.open(spec(server.url(target), 4, 0)));
            assertEquals("456789", readAll());
            assertEquals("bytes=4-", server.requestHeaders.get(server.requests.size() - 1).getFirst("Range"));
            source.close();
        }
        // A 416 whose Content-Range total equals the requested position marks that position as the
        // end, so open returns 0 and read returns -1.
        assertEquals(0, source.open(spec(server.url("/end"), 10, 0)));
        assertEquals(-1, source.read(new byte[4], 0, 4));
        source.close();
        // From position 0 the same 416 is an error.
        assertEquals(416, cause(openFails(server.url("/end")), HttpStatusException.class).responseCode);

        // open reports the declared 100 bytes, but only 50 arrive, so reading fails part way.
        assertEquals(100, source.open(spec(server.url("/t"), 0, 0)));
        try {
            readAll();
            fail("truncated body read through");
        } catch (MediaNetworkException e) {
            assertEquals("Truncated media response", cause(e, EOFException.class).getMessage());
            assertEquals("Leitura do corpo", e.headers.get("Fase da falha de rede"));
            // A cut-off body counts as an interrupted connection and is retried after 1000 ms.
            assertEquals(1000, retryDelay(e, 1));
            assertTrue(lastLine(), lastLine().endsWith("Leitura do corpo \u00b7 nova tentativa em 1000 ms \u00b7 Conex\u00e3o interrompida"));
        }
    }

    @Test
    public void retriesLimitedAndPermanentFailuresNotRetried() throws IOException {
        server.on("/busy", 503, "");
        session(server.url("/busy"));
        // The delay grows by 1000 ms per error: 1000, 2000, 3000. The fourth error, attempt 4 of
        // 4, gets no retry and no delay in its line.
        for (int errorCount = 1; errorCount <= 4; errorCount++) {
            long delay = retryDelay(openFails(server.url("/busy")), errorCount);
            assertEquals(errorCount < 4 ? 1000L * errorCount : NO_RETRY, delay);
            assertEquals(errorCount + "/4 \u00b7 falha de rede \u00b7 Resposta HTTP"
                    + (errorCount < 4 ? " \u00b7 nova tentativa em " + delay + " ms" : "") + " \u00b7 HTTP 503", lastLine());
        }
        // One callback per scheduled retry, so three.
        assertEquals(3, recovered);

        // Same failure with autoReconnect off: no retry, and no delay in the line.
        session(server.url("/"), server.url("/busy"), false);
        assertEquals(NO_RETRY, retryDelay(openFails(server.url("/busy")), 1));
        assertEquals("1/4 \u00b7 falha de rede \u00b7 Resposta HTTP \u00b7 HTTP 503", lastLine());

        session(server.url("/missing"));
        // The unscripted target gets a 404, which is not retried; its line has no HTTP code
        // suffix.
        assertEquals(NO_RETRY, retryDelay(openFails(server.url("/missing")), 1));
        assertEquals("1/4 \u00b7 falha de rede \u00b7 Resposta HTTP", lastLine());

        // Bound but not listening: holds the port, so connections to it are refused.
        try (java.net.Socket socket = new java.net.Socket()) {
            socket.bind(new java.net.InetSocketAddress(java.net.InetAddress.getByName("127.0.0.1"), 0));
            String refused = "http://127.0.0.1:" + socket.getLocalPort() + "/v";
            session(refused, refused, true);
            // A refused connection is treated as an interrupted connection and retried after 1000
            // ms.
            assertEquals(1000, retryDelay(openFails(refused), 1));
            assertTrue(lastLine(), lastLine().endsWith(" \u00b7 nova tentativa em 1000 ms \u00b7 Conex\u00e3o interrompida"));
        }
    }
}
