/*
 * Opens an HTTP media resource, reads from it and closes it, following redirects by hand so that
 * each hop is checked against the session's rules and described in diagnostic maps. open calls
 * fetchResponse, which loops over hops: it validates the URL, records diagnostics in
 * session.cachedHeaders, checks literal IP addresses, runs the call under a deadline watchdog, and
 * either returns the final MediaResponse or moves to the Location target. open then checks the
 * status, works out bytesRemaining, wraps gzip bodies and skips any offset the server did not
 * honour. read then serves bytes bounded by bytesRemaining, and markDataReceived records first
 * data and recovery progress on the shared session and tracker. close resets all per-open state,
 * so the source can be opened again.
 */
package unnamed;

import android.net.Uri;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

/**
 * Fetches media over HTTP, following redirects itself so that every hop can be validated
 * and described in the network diagnostics.
 */
public final class MediaDataSource extends BaseTransferSource {
    /**
     * Shared client state: its lock guards the released flag, registration in activeCallKeys and
     * the first-data flag, and its cachedHeaders always holds the latest diagnostics written by
     * this class.
     */
    public final NetworkClient session;
    /**
     * Chooses the request-type label in the diagnostics and makes markDataReceived skip tracker
     * logging and recovery handling.
     */
    public final boolean hlsManifest;

    /**
     * Set by open and cleared by close; getUri, getResponseHeaders, wrapReadError and
     * markDataReceived all read it, so they return empty results or do nothing before open.
     */
    public MediaResponse response;
    public InputStream stream;
    public boolean opened;
    /**
     * True once this open has delivered data, so that per-response timing and cached diagnostics
     * are updated only once; close resets it.
     */
    public boolean dataSeen;
    /**
     * -1 means the length is unknown, so read asks for whatever the caller wants until the stream
     * ends; 0 means read returns -1 at once.
     */
    public long bytesRemaining = -1;

    public MediaDataSource(NetworkClient session, boolean hlsManifest) {
        super(true);
        this.session = session;
        this.hlsManifest = hlsManifest;
    }

    @Override
    public long open(MediaRequestSpec request) throws EOFException, MalformedURLException, MediaNetworkException,
            MediaSourceException, RedirectException, HttpPolicyException, CleartextException, AudioFailure {
        long offset = request.position;
        // The initializing callback comes before the network work, and transferStarted only after
        // a usable response, so a failed open never reports a started transfer.
        transferInitializing();
        try {
            MediaResponse response = fetchResponse(request);
            HttpResponse responseBody = response.httpResponse;
            this.response = response;
            int responseCode = responseBody.code;
            String rangeHeader = HttpResponse.header(responseBody, "Content-Range");
            if (responseCode < 200 || responseCode >= 300) {
                // A 416 whose Content-Range total equals the requested position means the read
                // starts exactly at the end, e.g. size 5000 and position 5000, so it opens as an
                // empty transfer instead of failing.
                if (responseCode == 416 && RangeHeaders.documentSize(rangeHeader) == offset) {
                    bytesRemaining = 0;
                    opened = true;
                    transferStarted(request);
                    return 0;
                }
                // Every other non-2xx status fails, carrying the hop diagnostics and any parsed
                // Retry-After delay.
                throw new HttpStatusException(responseCode, new MediaNetworkException(response.diagnostics, new IOException(new StringBuilder().append("HTTP response").append("").toString()), response.retryAfterMillis), EmptyMap.INSTANCE);
            }
            // Only a full (200) response starts at the beginning and needs the requested offset skipped.
            if (responseCode != 200) offset = 0;
            boolean compressed = "gzip".equalsIgnoreCase(HttpResponse.header(responseBody, "Content-Encoding"));
            // With gzip the Content-Length counts compressed bytes, so the decoded length is
            // treated as unknown (-1).
            long contentLength = compressed ? -1 : RangeHeaders.contentLength(HttpResponse.header(responseBody, "Content-Length"), rangeHeader);
            // Method 3 reads no body. Otherwise an explicit request length wins; else, e.g., a 200
            // with length 1000 and offset 200 leaves 800, and an unknown length (-1) stays -1.
            bytesRemaining = request.httpMethod == 3 ? 0 : request.length != -1 ? request.length : (contentLength >= offset) ? contentLength - offset : -1;
            if (request.httpMethod != 3) {
                HttpBody body = responseBody.body;
                if (body == null) {
                    // Thrown inside the try, so it is caught below, the source is closed and the
                    // error is converted.
                    throw new EOFException();
                }
                InputStream input = body.source().inputStream();
                if (compressed) {
                    try {
                        input = new GZIPInputStream(input);
                    } catch (IOException error) {
                        throw wrapReadError(error);
                    }
                }
                this.stream = input;
            }
            opened = true;
            transferStarted(request);
            // Skips an offset the server ignored by reading and discarding it in chunks of at most
            // 4096; e.g. offset 10000 reads 4096, 4096 and 1808. Skipped bytes still count as
            // transferred and as received data.
            if (offset > 0 && stream != null) {
                byte[] buffer = new byte[4096];
                while (offset > 0) {
                    int read;
                    try {
                        read = stream.read(buffer, 0, (int) Math.min(offset, buffer.length));
                    } catch (IOException error) {
                        throw wrapReadError(error);
                    }
                    // A body that ends before the offset has been skipped is reported as a
                    // body-read failure.
                    if (read < 0) throw wrapReadError(new EOFException());
                    offset -= read;
                    if (read > 0) markDataReceived();
                    bytesTransferred(read);
                }
            }
            return bytesRemaining;
        } catch (IOException error) {
            try {
                close();
            } catch (IOException ignored) {
            }
            if (error instanceof MediaSourceException) throw (MediaSourceException) error;
            // A cleartext refusal is turned into a blocked-request error, and any other I/O error
            // into a MediaSourceException of kind 1.
            if (error instanceof CleartextException) throw new BlockedRequestException(error);
            throw MediaSourceException.fromIOException(1, error);
        }
    }

    @Override
    public int read(byte[] output, int offset, int length) throws MediaNetworkException {
        // A zero-length request returns 0 without touching the stream, and an exhausted known
        // length returns -1.
        if (length == 0) return 0;
        if (bytesRemaining == 0) return -1;
        // The request is capped at the bytes still expected; e.g. 300 remaining with a 4096 buffer
        // asks for 300.
        int amount = bytesRemaining >= 0 ? (int) Math.min(bytesRemaining, length) : length;
        int read;
        try {
            read = stream.read(output, offset, amount);
        } catch (IOException error) {
            throw wrapReadError(error);
        }
        long remaining = bytesRemaining;
        if (read < 0) {
            // End of stream is normal when the length is unknown (-1) or fully read; with bytes
            // still expected it means the body was cut short.
            if (remaining <= 0) return -1;
            throw wrapReadError(new EOFException());
        } else {
            // Only a known positive count is decremented, so an unknown length stays -1.
            if (remaining > 0) bytesRemaining = remaining - read;
            if (read > 0) markDataReceived();
            bytesTransferred(read);
            return read;
        }
    }

    @Override
    public Uri getUri() {
        // The URL comes from the request of the final hop, so after redirects it is the last
        // target, not the one asked for.
        if (response == null) return null;
        HttpRequest request = response.httpResponse.request;
        if (request == null) return null;
        ParsedUrl url = request.url;
        return url == null ? null : Uri.parse(url.text);
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        MediaResponse current = response;
        if (current == null) return EmptyMap.INSTANCE;
        ResponseHeaders headers = current.httpResponse.headers;
        // Names are lowercased and the map ignores case, so lookups work with any casing; repeated
        // headers are gathered into one list in their order.
        TreeMap<String, List<String>> result = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        int size = headers.size();
        for (int index = 0; index < size; index++) {
            String key = headers.name(index).toLowerCase(Locale.US);
            List<String> values = result.get(key);
            if (values == null) {
                values = new ArrayList(2);
                result.put(key, values);
            }
            values.add(headers.value(index));
        }
        return result;
    }

    @Override
    public void close() throws IOException {
        // The finally block resets the state even when closing the stream throws, and
        // transferEnded fires only if open succeeded, once per open.
        try {
            if (stream != null) stream.close();
        } finally {
            stream = null;
            dataSeen = false;
            if (response != null) response.close();
            response = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    /**
     * Returns the first response whose status is not in session.redirectCodes, after at most five
     * redirects. Every hop shares one deadline, passes the same checks and updates
     * session.cachedHeaders, so a failure carries the diagnostics of the hop that failed.
     */
    public final MediaResponse fetchResponse(MediaRequestSpec request) throws MalformedURLException, MediaNetworkException,
            RedirectException, HttpPolicyException, CleartextException, AudioFailure {
        // Only methods 1 and 3 are supported; others fail through Errors.
        if (request.httpMethod != 1 && request.httpMethod != 3) {
            Errors.fail("Unsupported media request method");
            return null;
        }
        String urlText = request.uri.toString();
        URL url = new URL(urlText);
        boolean manifest = hlsManifest;
        RequestHeaderApplier requestBuilder = new RequestHeaderApplier(request, this);
        // The deadline is fixed once from the tracker's remaining budget, so each later hop gets
        // only the time that is left.
        long startedAt = Clock.nowMillis();
        long budget = session.networkTracker.remainingBudget(session.timeoutMillis);
        long deadline = budget + startedAt;
        URL fallback = session.fallbackUrl;
        // The applier gets same-origin treatment only when the fallback URL matches the scheme,
        // host and effective port; a redirect that changes any of these clears it for the rest of
        // the chain.
        boolean sameOriginHeaders = fallback != null
                && ObjectUtils.areEqual(fallback.getProtocol(), url.getProtocol())
                && StringSearch.equalsIgnoreCase(fallback.getHost(), url.getHost())
                && HostNormalizer.effectivePort(fallback) == HostNormalizer.effectivePort(url);
        // Holds identity keys of the URLs already requested, to detect redirect cycles.
        Set<Object> seenUrls = new LinkedHashSet<>();
        List<String> redirectLabels = new ArrayList<>();
        URL current = url;
        int redirects = 0;
        // Redirects are followed here so that each hop goes through the same policy checks.
        while (redirects < 6) {
            // The label names the stage of this hop: any redirect target, the media origin (no
            // fallback, or the fallback itself), or a secondary resource.
            String sourceLabel;
            if (redirects > 0) {
                sourceLabel = "Destino redirecionado";
            } else if (session.fallbackUrl == null || ObjectUtils.areEqual(url.toExternalForm(), session.fallbackUrl.toExternalForm())) {
                sourceLabel = "Origem da m\u00eddia";
            } else {
                sourceLabel = "Recurso secund\u00e1rio";
            }
            boolean httpScheme = ObjectUtils.areEqual(current.getProtocol(), "http");
            // A target is valid only without user info, with a non-blank host, an effective port
            // from 1 to 65535, and the http or https scheme.
            boolean validTarget = current.getUserInfo() == null
                    && !StringUtils.isBlank(current.getHost())
                    && 1 <= HostNormalizer.effectivePort(current)
                    && HostNormalizer.effectivePort(current) < 65536
                    && (httpScheme || ObjectUtils.areEqual(current.getProtocol(), "https"));
            // The cleartext policy is asked only for valid http targets; for others the value
            // stays null and is left out of the diagnostics.
            Boolean allowCleartext = validTarget && httpScheme
                    ? (Boolean) session.cleartextPolicy.invoke(current.getHost())
                    : null;
            // Invalid targets are blocked first; an http target is also blocked unless a base URL
            // exists and does not use https.
            String policyBlocked = !validTarget
                    ? "InvalidTarget"
                    : httpScheme && (session.baseUrl == null || ObjectUtils.areEqual(session.baseUrl.getProtocol(), "https"))
                    ? "HttpsSourceDowngrade"
                    : null;
            DiagnosticMap headersBuilder = MapUtils.newBuilder();
            headersBuilder.put("Pol\u00edtica de rede", "Compatibilidade autom\u00e1tica");
            String scheme = current.getProtocol();
            headersBuilder.put("Esquema da \u00faltima requisi\u00e7\u00e3o", ObjectUtils.areEqual(scheme, "http") || ObjectUtils.areEqual(scheme, "https") ? scheme : "Outro");
            headersBuilder.put("Saltos de redirecionamento", String.valueOf(redirectLabels.size()));
            if (!redirectLabels.isEmpty()) {
                headersBuilder.put("Cadeia de redirecionamentos", Lists.joinToString(redirectLabels, " > ", null, null, null, 62));
            }
            headersBuilder.put("Tipo da \u00faltima requisi\u00e7\u00e3o", manifest ? "Manifesto HLS" : "M\u00eddia ou recurso");
            headersBuilder.put("Etapa da requisi\u00e7\u00e3o", sourceLabel);
            if (session.baseUrl != null) {
                headersBuilder.put("Host coincide com a origem cadastrada", NetworkClient.formatBoolean(
                        HostNormalizer.normalizeHost(session.baseUrl.getHost()).equals(
                                HostNormalizer.normalizeHost(current.getHost()))));
                headersBuilder.put("Porta coincide com a origem cadastrada", NetworkClient.formatBoolean(HostNormalizer.effectivePort(session.baseUrl) == HostNormalizer.effectivePort(current)));
            }
            headersBuilder.put("Pol\u00edtica Litevium para o destino", policyBlocked == null ? "Permitido" : "Bloqueado");
            if (allowCleartext != null) headersBuilder.put("Cleartext Android para o destino", NetworkClient.formatBoolean(allowCleartext));
            if (policyBlocked != null) headersBuilder.put("Motivo do bloqueio Litevium", policyBlocked);
            // Cached before any throw, so a blocked hop still leaves its diagnostics on the
            // session.
            DiagnosticMap policyHeaders = MapUtils.build(headersBuilder);
            session.cachedHeaders = policyHeaders;
            if (policyBlocked != null) {
                throw new HttpPolicyException(policyHeaders);
            }
            // A cleartext refusal becomes CleartextException, which open rethrows as
            // BlockedRequestException.
            if (httpScheme && Boolean.FALSE.equals(allowCleartext)) {
                throw new CleartextException(policyHeaders);
            }
            // Diagnostics for this hop plus the session's pending headers, used as the base for
            // every error raised later in the hop.
            Map<String, String> replayHeaders = MapUtils.plus(policyHeaders, session.pendingHeaders);
            Object key = CollectionUtils.listOf(current.getProtocol(), HostNormalizer.normalizeHost(current.getHost()),
                    HostNormalizer.effectivePort(current), current.getPath().length() == 0 ? "/" : current.getPath(), current.getQuery());
            if (!seenUrls.add(key)) {
                throw new RedirectException(withEntry(replayHeaders, "Redirecionamento", "Ciclo"));
            }
            HttpRequestBuilder nextRequestBuilder;
            try {
                nextRequestBuilder = new HttpRequestBuilder();
                UrlBuilder urlBuilder = new UrlBuilder();
                // The URL is parsed again with the HTTP library's builder; a rejection counts as
                // an invalid target, not a crash.
                urlBuilder.parse(null, current.toString());
                nextRequestBuilder.url = urlBuilder.build();
            } catch (IllegalArgumentException error) {
                throw new HttpPolicyException(withEntry(replayHeaders, "Motivo do bloqueio Litevium", "InvalidTarget"));
            }
            requestBuilder.apply(nextRequestBuilder, sameOriginHeaders);
            HttpTimingListener timing = new HttpTimingListener(Clock.nowMillis(), session.startTimeMs);
            if (nextRequestBuilder.tags.isEmpty()) {
                nextRequestBuilder.tags = new LinkedHashMap();
            }
            nextRequestBuilder.tags.put(HttpTimingListener.class, timing);
            HttpRequest nextRequest = nextRequestBuilder.build();
            ParsedUrl target = nextRequest.url;
            // User info is checked again on the library's parsed URL, in case the two parsers read
            // the URL differently.
            if (target.username().length() > 0 || target.password().length() > 0) {
                throw new HttpPolicyException(withEntry(replayHeaders, "Motivo do bloqueio Litevium", "InvalidTarget"));
            }
            String host = HostNormalizer.normalizeHost(target.host);
            // A local destination needs the session flagged local and the hop matching the base
            // URL's host and effective port; it uses the local address rule and the secondary
            // client.
            boolean localDestination = session.isLocalHost && session.baseUrl != null
                    && HostNormalizer.normalizeHost(session.baseUrl.getHost()).equals(HostNormalizer.normalizeHost(current.getHost()))
                    && HostNormalizer.effectivePort(session.baseUrl) == HostNormalizer.effectivePort(current);
            // The library's host and port must match what java.net.URL parsed, otherwise the
            // request could reach a host that was not checked.
            if (host.equals(HostNormalizer.normalizeHost(current.getHost()))
                    && target.port == HostNormalizer.effectivePort(current)) {
                String address = target.host;
                // Only literal IP addresses are checked here; host names are not resolved.
                boolean ipLiteral = true;
                // A host with a colon is taken as an IPv6 literal; otherwise only digits and dots
                // count as a literal.
                if (!StringUtils.contains(address, ':')) {
                    for (int index = 0; index < address.length(); index++) {
                        char character = address.charAt(index);
                        if ((character < '0' || character > '9') && character != '.') {
                            ipLiteral = false;
                            break;
                        }
                    }
                }
                if (ipLiteral) {
                    InetAddress resolved;
                    try {
                        // For a literal, getByName only parses the text and does no DNS lookup, so
                        // the failure means a malformed address.
                        resolved = InetAddress.getByName(address);
                    } catch (UnknownHostException error) {
                        throw new MediaNetworkException(withEntry(replayHeaders, "Resultado DNS", "IP inv\u00e1lido"), error, null);
                    }
                    // The resolved literal must pass either the local-address rule or the
                    // session's address filter, or the hop fails as a blocked internal address.
                    boolean allowedDestination = localDestination
                            ? HostNormalizer.isAllowedLocalAddress(resolved)
                            : (Boolean) session.addressFilter.invoke(resolved);
                    if (!allowedDestination) {
                        throw new MediaNetworkException(MapUtils.plus(replayHeaders, MapUtils.mapOf(
                                new KeyValue("Resultado DNS", "IP interno bloqueado"),
                                new KeyValue("Pol\u00edtica Litevium para o destino", "Bloqueado"))),
                                new InternalAddressException(), null);
                    }
                }
            } else {
                throw new HttpPolicyException(withEntry(replayHeaders, "Motivo do bloqueio Litevium", "InvalidTarget"));
            }
            // The time left until the shared deadline; none left fails before the call is made.
            long wait = deadline - Clock.nowMillis();
            if (wait <= 0) {
                throw new MediaNetworkException(withEntry(replayHeaders, "Fase da falha de rede", "Or\u00e7amento para cabe\u00e7alhos"),
                        new SocketTimeoutException("Media header deadline"), null);
            }
            HttpClient client = localDestination ? session.secondaryClient : session.primaryClient;
            // The connect timeout is the tracker's remaining budget capped at 10000 ms and at
            // least 1; the client is rebuilt only when that is below 10000.
            long connectTimeout = Math.max(1, session.networkTracker.remainingBudget(10000));
            if (connectTimeout < 10000) {
                HttpClientBuilder builder = client.newBuilder();
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                builder.connectTimeoutMillis = ConnectionUtils.checkDuration(connectTimeout, timeUnit);
                client = new HttpClient(builder);
            }
            NetworkClient owner = session;
            ReferenceOwner call = new ReferenceOwner(client, nextRequest);
            // The released flag is checked under the same lock that registers the call, so a call is
            // never registered once the flag is set.
            synchronized (owner.lock) {
                if (owner.released) throw new AudioFailure();
                owner.activeCallKeys.add(call);
            }
            // The watchdog is scheduled to fire when the deadline passes, with the flag and the
            // call; the failure path reads the flag to report a deadline timeout.
            AtomicBoolean expired = new AtomicBoolean(false);
            Future<?> watchdog = MediaScheduler.EXECUTOR.schedule(new IndexedTask(17, expired, call), wait, TimeUnit.MILLISECONDS);
            HttpResponse httpResponse;
            try {
                httpResponse = call.execute();
            } catch (IOException error) {
                // On failure the call is unregistered, and the error is picked in order: a
                // released session becomes AudioFailure, an expired watchdog becomes a deadline
                // timeout, and anything else is kept.
                session.activeCallKeys.remove(call);
                IOException failure;
                synchronized (session.lock) {
                    if (session.released) {
                        failure = new AudioFailure();
                    } else {
                        failure = expired.get() ? new SocketTimeoutException("Media header deadline") : error;
                    }
                }
                Map<String, String> diagnostics = MapUtils.plus(replayHeaders, timing.toMetrics());
                diagnostics = withEntry(diagnostics, "Fase da falha de rede", timing.phase);
                // Internal-address and DNS failures add a DNS result entry; other errors add none.
                Map<String, String> dnsHeaders = failure instanceof InternalAddressException
                        ? MapUtils.mapOf(new KeyValue("Resultado DNS", "Destino interno bloqueado"),
                        new KeyValue("Pol\u00edtica Litevium para o destino", "Bloqueado"))
                        : failure instanceof UnknownHostException
                        ? Collections.singletonMap("Resultado DNS", "Falhou")
                        : EmptyMap.INSTANCE;
                Map<String, String> failureHeaders = MapUtils.plus(diagnostics, dnsHeaders);
                session.cachedHeaders = failureHeaders;
                throw new MediaNetworkException(failureHeaders, failure, null);
            } finally {
                // Cancelled on both the success and failure paths, so it cannot act on a call that
                // has finished.
                watchdog.cancel(false);
            }
            int code = httpResponse.code;
            Map<String, String> acceptedHeaders = MapUtils.plus(MapUtils.plus(replayHeaders, session.pendingHeaders),
                    Collections.singletonMap("Resultado DNS", "Endere\u00e7o aceito"));
            // Any status outside the redirect set, errors included, ends the loop; the call stays
            // registered and is passed with the response to the releaser, and open judges the
            // status.
            if (!session.redirectCodes.contains(code)) {
                Map<String, String> diagnostics = withEntry(MapUtils.plus(acceptedHeaders, timing.toMetrics()),
                        "C\u00f3digo HTTP final", String.valueOf(code));
                session.cachedHeaders = diagnostics;
                return new MediaResponse(httpResponse, new ResponseReleaser(0, session, call), diagnostics, timing,
                        parseRetryAfterMillis(HttpResponse.header(httpResponse, "Retry-After"), System.currentTimeMillis()));
            }
            String location = HttpResponse.header(httpResponse, "Location");
            try {
                // The redirect response is closed and its call unregistered before the next hop,
                // even if closing throws.
                httpResponse.close();
            } finally {
                session.activeCallKeys.remove(call);
            }
            URL next;
            try {
                next = location == null || StringUtils.isBlank(location)
                        ? null
                        : location.startsWith("?")
                        ? new URL(StringUtils.substringBefore(StringUtils.substringBefore(current.toExternalForm(), '#'), '?') + location)
                        : new URL(current, location);
            } catch (IOException ignored) {
                next = null;
            }
            // Fails on an unusable target, or on the fifth redirect, so at most six requests are
            // made.
            if (next == null || redirects == 5) {
                throw new RedirectException(MapUtils.plus(acceptedHeaders, MapUtils.mapOf(
                        new KeyValue("Redirecionamento", redirects == 5 ? "Limite" : "Destino inv\u00e1lido"),
                        new KeyValue("\u00daltimo c\u00f3digo de redirecionamento", String.valueOf(code)))));
            }
            boolean schemeChanged = !ObjectUtils.areEqual(current.getProtocol(), next.getProtocol());
            boolean hostChanged = !StringSearch.equalsIgnoreCase(current.getHost(), next.getHost());
            boolean portChanged = HostNormalizer.effectivePort(current) != HostNormalizer.effectivePort(next);
            // Each label records the code and whether scheme, host and port changed; the next hop
            // joins the labels with " > " in its diagnostics.
            redirectLabels.add(code + " (esquema: " + NetworkClient.formatBoolean(schemeChanged) + ", host: "
                    + NetworkClient.formatBoolean(hostChanged) + ", porta: " + NetworkClient.formatBoolean(portChanged) + ")");
            current = next;
            sameOriginHeaders = sameOriginHeaders && !schemeChanged && !hostChanged && !portChanged;
            redirects++;
        }
        throw new RedirectException(session.cachedHeaders);
    }

    /** Returns a copy of the map with one more entry, or a single-entry map when it is empty. */
    private static Map<String, String> withEntry(Map<String, String> base, String key, String value) {
        // An empty base gives an immutable single-entry map; otherwise a LinkedHashMap copy keeps
        // the original order and overwrites an existing key.
        if (base.isEmpty()) {
            return Collections.singletonMap(key, value);
        }
        Map<String, String> copy = new LinkedHashMap<>(base);
        copy.put(key, value);
        return copy;
    }

    /** Parses a Retry-After value given either in seconds or as an HTTP date; null when it is unusable. */
    private static Long parseRetryAfterMillis(String header, long nowMillis) {
        if (header == null) return null;
        String value = StringUtils.trim(header).toString();
        int length = value.length();
        // Values are trimmed and must be 1 to 64 characters long.
        if (length < 1 || length >= 65) return null;
        // Any non-digit character switches to parsing a strict GMT HTTP date; the delay until that
        // date is floored at 0, and text left after the date makes the result null.
        for (int index = 0; index < value.length(); index++) {
            char character = value.charAt(index);
            if (character < '0' || character > '9') {
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                format.setLenient(false);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                ParsePosition position = new ParsePosition(0);
                Date date = format.parse(value, position);
                if (date == null) return null;
                long delay = date.getTime() - nowMillis;
                Long result = delay >= 0L ? delay : 0L;
                return position.getIndex() == value.length() ? result : null;
            }
        }
        Long seconds = NumberParsing.toLongOrNull(value);
        // The cap keeps seconds * 1000 within a long; e.g. "120" gives 120000. Longer digit
        // strings, including ones too large to parse, give Long.MAX_VALUE.
        if (seconds != null && seconds <= 9223372036854775L) {
            return seconds * 1000L;
        }
        return Long.MAX_VALUE;
    }

    /**
     * Builds a body-read error from the open response's diagnostics and timing metrics, with the
     * failure phase set to body reading; with no response only the phase entry is present.
     */
    public final MediaNetworkException wrapReadError(IOException error) {
        MediaResponse current = response;
        ScheduledThreadPoolExecutor scheduler = MediaScheduler.EXECUTOR;
        Map<String, String> headers = current != null ? MapUtils.plus(current.diagnostics, current.timing.toMetrics()) : null;
        if (headers == null) headers = EmptyMap.INSTANCE;
        if (headers.isEmpty()) {
            headers = Collections.singletonMap("Fase da falha de rede", "Leitura do corpo");
        } else {
            headers = new LinkedHashMap(headers);
            headers.put("Fase da falha de rede", "Leitura do corpo");
        }
        // The library's premature end message is turned into an EOFException, so a cut-off body is
        // reported as truncated media.
        if (error instanceof ProtocolException && ObjectUtils.areEqual(error.getMessage(), "unexpected end of stream")) {
            error = new EOFException("Truncated media response");
        }
        return new MediaNetworkException(headers, error, null);
    }

    public final void markDataReceived() {
        MediaResponse current = response;
        if (current == null) return;
        boolean manifest = hlsManifest;
        // Read once at the start, so all per-response steps below see the same answer within one
        // call; the flag is set only at the end.
        boolean alreadySeen = dataSeen;
        // Checked again under the lock so only one caller records the session's first data; the
        // callback runs outside the lock and is skipped once the session is released.
        if (!session.dataReceived) {
            boolean firstData;
            synchronized (session.lock) {
                if (!session.dataReceived && !session.released) {
                    session.firstDataAtMs = Clock.nowMillis();
                    session.dataReceived = true;
                    firstData = true;
                } else {
                    firstData = false;
                }
            }
            if (firstData) {
                session.onFirstData.invoke();
            }
        }
        // The body time is recorded only if still unset, and the cached diagnostics are refreshed
        // once per open, on the first data.
        if (!alreadySeen) {
            if (current.timing.bodyTimeMs == null) current.timing.bodyTimeMs = Clock.nowMillis();
            session.cachedHeaders = MapUtils.plus(current.diagnostics, current.timing.toMetrics());
        }
        if (!manifest) {
            // The compareAndSet lets only one source per session log the first-data step, and only
            // while the tracker is on attempt 0.
            if (!alreadySeen && session.firstDataLogged.compareAndSet(false, true)) {
                NetworkRetryTracker tracker = session.networkTracker;
                synchronized (tracker) {
                    if (!tracker.closed && tracker.attempt == 0) {
                        long elapsed = ((Number) tracker.clock.invoke()).longValue() - tracker.openedAt;
                        tracker.log("1/4 \u00b7 dados de m\u00eddia recebidos \u00b7 " + (elapsed < 0L ? 0L : elapsed)
                                + " ms desde abertura");
                    }
                }
            }
            // Recovery steps run only while the tracker is recovering on a nonzero attempt; a
            // retrying state logs the elapsed recovery time, advances and fires onRecovered.
            if (session.networkTracker.recovering) {
                NetworkRetryTracker tracker = session.networkTracker;
                synchronized (tracker) {
                    if (!tracker.closed && tracker.attempt != 0) {
                        long now = ((Number) tracker.clock.invoke()).longValue();
                        if (tracker.retryState.retrying) {
                            Number recoveryStartedAt = tracker.recoveryStartedAt;
                            String suffix;
                            if (recoveryStartedAt != null) {
                                long elapsed = now - recoveryStartedAt.longValue();
                                suffix = " \u00b7 " + (elapsed >= 0L ? elapsed : 0L) + " ms";
                            } else {
                                suffix = "";
                            }
                            tracker.log(tracker.retryState.attempt + "/4 \u00b7 recupera\u00e7\u00e3o autom\u00e1tica: dados recebidos" + suffix);
                            tracker.retryState = RetryState.advance(tracker.retryState);
                            tracker.onRecovered.invoke();
                        }
                        // After a minute of steady data the recovery state is reset.
                        if (tracker.playing) {
                            // A gap of more than 60000 ms between data restarts the stable window;
                            // e.g. data arriving steadily from now=0 resets the recovery state at
                            // now=60000.
                            if (tracker.stableSince == null || now - tracker.lastDataAt > 60000L) {
                                tracker.stableSince = now;
                            }
                            tracker.lastDataAt = now;
                            Long stableSince = tracker.stableSince;
                            if (now - stableSince >= 60000L) {
                                tracker.attempt = 0;
                                tracker.recoveryStartedAt = null;
                                tracker.recovering = false;
                                tracker.stableSince = null;
                            }
                        }
                    }
                }
            }
        }
        // Set last, so every step above treats this call's data as the first for this open when it
        // was.
        dataSeen = true;
    }
}
