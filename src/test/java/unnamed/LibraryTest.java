/*
 * Plain JUnit tests for the library classes that need no Android runtime: hostname verification,
 * TLS connection-spec selection, a hash map builder and its iterator, comparator chaining,
 * message-info factory lookup, channel segment cancellation and the kind-switched ChannelHandler.
 * Certificates are created once by running the JDK keytool into a temporary keystore. The verify
 * helper wraps a certificate in a proxy SSLSession so the verifier sees it as the peer chain. Many
 * tests push a sequence of calls through one object and assert after each step, so the order of
 * statements inside a test matters.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.net.UnknownServiceException;
import java.security.KeyStore;
import java.security.cert.*;
import java.util.*;
import javax.net.ssl.*;
import org.junit.BeforeClass;
import org.junit.Test;

// The library files' calls without Android.
public class LibraryTest {
    /**
     * Filled once before any test runs. sans carries DNS and IP subject alternative names, and
     * none carries only a key usage extension.
     */
    static X509Certificate sans, none;

    @BeforeClass
    public static void certificates() throws Exception {
        // The nanoTime suffix keeps the keystore file name unique in the shared temporary
        // directory.
        File ks = new File(System.getProperty("java.io.tmpdir"), "tls" + System.nanoTime());
        ks.deleteOnExit();
        // Each extension string becomes its own key pair, aliased by its first letter, so alias s
        // is the SAN certificate and alias k is the key-usage one.
        for (String ext : new String[]{"san=dns:*.b.com,dns:a.com,ip:127.0.0.1", "ku=ds"}) {
            // A non-zero keytool exit code fails setup before any test runs.
            assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
                    ks.getPath(), "-storepass", "secret", "-alias", ext.substring(0, 1), "-keyalg", "EC", "-dname", "CN=x", "-ext", ext)
                    .start().waitFor());
        }
        KeyStore store = KeyStore.getInstance(ks, "secret".toCharArray());
        sans = (X509Certificate) store.getCertificate("s");
        none = (X509Certificate) store.getCertificate("k");
    }

    static boolean verify(String host, Certificate c) {
        // A null class loader works here because SSLSession is a platform interface. The proxy
        // answers every session method with the one-element chain. A null certificate makes every
        // call throw SSLPeerUnverifiedException, as a session without a verified peer would.
        return DefaultHostnameVerifier.INSTANCE.verify(host, (SSLSession) java.lang.reflect.Proxy.newProxyInstance(null,
                new Class[]{SSLSession.class}, (p, m, a) -> {
                    if (c == null) throw new SSLPeerUnverifiedException("none");
                    return new Certificate[]{c};
                }));
    }

    @Test
    public void verifyHost() {
        assertTrue(verify("a.b.com", sans));
        assertTrue(verify("127.0.0.1", sans));
    }

    @Test
    public void nameRules() {
        // Matching ignores case and one trailing dot. The wildcard covers exactly one label, so
        // x.a.b.com and bare b.com fail. A leading dot, a double trailing dot and an address that
        // is not listed also fail.
        String[] yes = {"A.B.COM", "a.b.com.", "a.com"}, no = {"x.a.b.com", "b.com", ".a.com", "a.com..", "127.0.0.2"};
        for (String h : yes) assertTrue(h, DefaultHostnameVerifier.matchesCertificate(h, sans));
        for (String h : no) assertFalse(h, DefaultHostnameVerifier.matchesCertificate(h, sans));
        // With no SAN extension, neither an IP address nor a DNS name is accepted.
        assertFalse(verify("127.0.0.1", none) || verify("a.com", none));
    }

    @Test
    public void refusals() {
        // A host with a non-ASCII character gives false rather than an exception, even though the
        // session is null.
        assertFalse(DefaultHostnameVerifier.INSTANCE.verify("é.com", null));
        // A session whose peer lookup throws makes verify return false.
        assertFalse(verify("a.com", null));
    }

    static SSLSocket socket(SSLContext c) throws Exception {
        return (SSLSocket) c.getSocketFactory().createSocket();
    }

    static ConnectionSpec tls(String[] suites, String... versions) {
        return new ConnectionSpec(true, true, suites, versions);
    }

    @Test
    public void selectMode() throws Exception {
        SSLSocket s = socket(SSLContext.getDefault());
        ConnectionSpec a = tls(null, "TLSv1.2"), b = tls(null, "TLSv1.3");
        // The selector keeps its position between calls and tries specs in list order. The first
        // call picks TLSv1.2 and limits the socket to it, and isFallbackSupported is true because
        // b still follows.
        ConnectionSpecSelector sel = new ConnectionSpecSelector(List.of(a, b));
        assertSame(a, sel.configureSocket(s));
        assertArrayEquals(new String[]{"TLSv1.2"}, s.getEnabledProtocols());
        assertTrue(sel.isFallbackSupported);
        // The second call, on a fresh socket, moves on to b. No spec is left after b, so the flag
        // turns false.
        assertSame(b, sel.configureSocket(socket(SSLContext.getDefault())));
        assertFalse(sel.isFallbackSupported);
    }

    @Test
    public void fallbackScsv() throws Exception {
        SSLContext c = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        c.init(null, null, null);
        SSLSocket s = socket(c);
        // The spec names the suite with an SSL_ prefix, yet the socket ends up with the TLS_ form,
        // so names match across the two prefixes.
        ConnectionSpecSelector sel = new ConnectionSpecSelector(List.of(tls(new String[]{"SSL_RSA_WITH_AES_128_CBC_SHA"}, (String[]) null)));
        // With isFallback set, TLS_FALLBACK_SCSV is appended as the last enabled suite.
        sel.isFallback = true;
        sel.configureSocket(s);
        assertEquals("[TLS_AES_128_GCM_SHA256, TLS_AES_256_GCM_SHA384, TLS_CHACHA20_POLY1305_SHA256, " // Conscrypt's TLS 1.3 ones
                + "TLS_RSA_WITH_AES_128_CBC_SHA, TLS_FALLBACK_SCSV]", Arrays.toString(s.getEnabledCipherSuites()));
    }

    @Test
    public void noMode() throws Exception {
        SSLSocket s = socket(SSLContext.getDefault());
        // A spec with both flags false is never chosen, so the selector throws. The message lists
        // the fallback flag, the modes tried and the socket's own enabled protocols.
        Exception e = assertThrows(UnknownServiceException.class,
                () -> new ConnectionSpecSelector(List.of(new ConnectionSpec(false, false, null, null))).configureSocket(s));
        assertEquals("Unable to find acceptable protocols. isFallback=false, modes=[ConnectionSpec()], supported protocols="
                + Arrays.toString(s.getEnabledProtocols()), e.getMessage());
    }

    /**
     * Collects what the iterator has left, in iteration order.
     */
    static List<Object> drain(Iterator<?> it) {
        List<Object> l = new ArrayList<>();
        it.forEachRemaining(l::add);
        return l;
    }

    /**
     * Each key maps to its letter position, a to 1, b to 2 and so on, so values can be checked
     * against keys.
     */
    static HashMapBuilder map(String... keys) {
        HashMapBuilder m = new HashMapBuilder();
        for (String k : keys) m.put(k, k.charAt(0) - 'a' + 1);
        return m;
    }

    @Test
    public void iteratorViews() {
        HashMapBuilder m = map("a", "b", "c", "d");
        m.remove("a");
        m.remove("c");
        // After a and c are removed, kind 1 walks the remaining keys and kind 2 walks their
        // values, both in the order b then d.
        assertEquals(List.of("b", "d"), drain(new HashMapIterator(m, 1)));
        assertEquals(List.of(2, 4), drain(new HashMapIterator(m, 2)));
    }

    @Test
    public void iteratorRemoveRules() {
        HashMapBuilder m = map("a", "b", "c");
        HashMapIterator it = new HashMapIterator(m, 1);
        // Each remove must follow its own next: two next/remove pairs drop a and b, and a third
        // remove without next throws.
        it.next();
        it.remove();
        assertEquals("b", it.next());
        it.remove();
        assertEquals("Call next() before removing element from the iterator.",
                assertThrows(IllegalStateException.class, it::remove).getMessage());
        assertEquals("{c=3}", m.toString());
        // Adding z after the iterator was created makes its next step throw
        // ConcurrentModificationException.
        m.put("z", 0);
        assertThrows(ConcurrentModificationException.class, it::next);
        // The built map holds c and z. Its kind 0 iterator rejects remove, and after two next
        // calls a third throws NoSuchElementException.
        it = new HashMapIterator(m.build(), 0);
        it.next();
        assertThrows(UnsupportedOperationException.class, it::remove);
        it.next();
        assertThrows(NoSuchElementException.class, it::next);
    }

    @Test
    public void compoundOrdering() {
        // The type witness on the generic constructor types each key function as taking a String.
        KeyComparator len = new <String>KeyComparator(String::length), text = new <String>KeyComparator(s -> s);
        // The first comparator decides and the second only breaks ties, so a sorts first by
        // length, then ab comes before bb by text.
        CompoundOrdering o = new CompoundOrdering(len, text);
        List<String> l = new ArrayList<>(List.of("bb", "a", "ab"));
        l.sort(o);
        assertEquals(List.of("a", "ab", "bb"), l);
        assertEquals(0, o.compare("ab", "ab"));
        // Equality depends on both comparators and on their order.
        assertEquals(o, new CompoundOrdering(len, text));
        assertNotEquals(o, new CompoundOrdering(text, len));
    }

    /**
     * A null class accepts every type; otherwise the factory accepts only that exact class.
     */
    static MessageInfoFactory factory(Class<?> only, MessageInfo info) {
        return new MessageInfoFactory() {
            public boolean isSupported(Class c) { return only == null || only == c; }
            public MessageInfo messageInfoFor(Class c) { return info; }
        };
    }

    @Test
    public void compositeFactory() {
        MessageInfo i1 = new MessageInfo() {}, i2 = new MessageInfo() {};
        CompositeMessageInfoFactory f = new CompositeMessageInfoFactory();
        // Factories are consulted in array order, so String hits the first factory and Integer
        // falls through to the catch-all second.
        f.factories = new MessageInfoFactory[]{factory(String.class, i1), factory(null, i2)};
        assertSame(i1, f.messageInfoFor(String.class));
        assertSame(i2, f.messageInfoFor(Integer.class));
        f.factories = new MessageInfoFactory[]{factory(String.class, i1)};
        // With no factory supporting Integer, isSupported is false and the lookup throws with the
        // class name.
        assertFalse(f.isSupported(Integer.class));
        assertEquals("No factory is available for message type: java.lang.Integer",
                assertThrows(UnsupportedOperationException.class, () -> f.messageInfoFor(Integer.class)).getMessage());
    }

    @Test
    public void iterableWrapper() {
        // Kind 0 wraps an Iterable, so each iterator call starts over and the wrapper also reads
        // as a Kotlin sequence. Kind 1 wraps a single Iterator, so a second iterator call finds it
        // used up.
        IterableWrapper list = new IterableWrapper(0, List.of(1, 2));
        assertEquals(List.of(1, 2), kotlin.sequences.SequencesKt.toList(list));
        assertEquals(List.of(1, 2), drain(list.iterator()));
        IterableWrapper once = new IterableWrapper(1, List.of(1, 2).iterator());
        assertEquals(List.of(1, 2), drain(once.iterator()));
        assertFalse(once.iterator().hasNext());
    }

    @Test
    public void segmentCancellation() {
        ChannelSegment s = new ChannelSegment(2, null, new SegmentPool(), 0);
        s.setElement(3, "v");
        for (int i = 0; i < 32; i++) {
            // Every one of the 32 cells gets a pending waiter and is then cancelled. Cell 3 also
            // holds an element.
            s.setState(i, new PendingWaiter() {});
            s.onCancellation(i, null);
        }
        assertSame(SegmentConstants.INTERRUPTED_RCV, s.getState(3));
        // The element of cell 3 lives in slot 6, at twice the cell index, and is cleared on
        // cancellation.
        assertNull(s.slots.get(6));
        // Recycled entries are global indices. Cell 3 of segment 2 is recorded as 2 * 32 + 3 = 67.
        assertEquals(67L, (long) s.pool.recycled.get(3));
        // Cancelling all 32 cells marks the segment removed.
        assertTrue(s.removed);
    }

    @Test
    public void cancellationByState() {
        ChannelSegment s = new ChannelSegment(0, null, new SegmentPool(), 0);
        s.setState(5, new ClosedWaiter());
        // Index 32 + 5 acts on cell 5. With a ClosedWaiter state the cell becomes INTERRUPTED_SEND
        // and nothing is recycled.
        s.onCancellation(32 + 5, null);
        assertSame(SegmentConstants.INTERRUPTED_SEND, s.getState(5));
        assertEquals(List.of(), s.pool.recycled);
        s.setElement(5, "v");
        s.onCancellation(5, null);
        assertNull(s.slots.get(10));
        s.setState(1, SegmentConstants.DONE_RCV);
        s.setElement(1, "v");
        // With a DONE_RCV state, cancellation keeps the cell's element in place.
        s.onCancellation(1, null);
        assertEquals("v", s.slots.get(2));
        s.setState(1, "x");
        // Any other state object is rejected, with its value in the message.
        assertEquals("unexpected state: x", assertThrows(IllegalStateException.class, () -> s.onCancellation(1, null)).getMessage());
    }

    @Test
    public void mediaNotifierPost() {
        List<Notification> got = new ArrayList<>();
        MediaNotifier n = new MediaNotifier() {
            public void stop() {}
            public void start() {}
            public void dispatch(Notification e) { got.add(e); }
        };
        Observer obs = new Observer() {};
        // post wraps the observer in a listener. A null observer gives a notification whose
        // listener is null.
        n.post(obs, null);
        n.post(null, null);
        assertSame(obs, got.get(0).listener.observer);
        assertNull(got.get(1).listener);
    }

    @Test
    public void codecVariants() throws Exception {
        // Kind 1 gives Unit, kinds 2 and 3 give ReflectedHelper's method a through invoke or
        // compute, and kind 9 gives a ModeValue holding 1.
        assertSame(kotlin.Unit.INSTANCE, new CodecInfoCollector(1).compute());
        assertEquals(ReflectedHelper.class.getMethod("a"), new CodecInfoCollector(2).invoke());
        assertEquals(ReflectedHelper.class.getMethod("a"), new CodecInfoCollector(3).compute());
        assertEquals(1, ((ModeValue) new CodecInfoCollector(9).compute()).value);
    }

    @Test
    public void listenerDispatch() {
        List<Object> calls = new ArrayList<>();
        // The proxy implements both listener interfaces and records each method name with its
        // first argument. add returns true, but the handler returns null either way.
        Object l = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AnalyticsEventListener.class, PlayerEventListener.class},
                (p, m, a) -> calls.add(List.of(m.getName(), a[0])) ? null : null);
        // Triples of handler kind, argument, and the listener method that kind must call with that
        // argument.
        Object[] cases = {2, new EventTime(), "onEvent", 3, new LoadEventData(), "onLoadEvent", 4, new DecoderCounters(),
                "onDecoderCounters", 8, MediaDetails.EMPTY, "onMediaMetadataChanged", 9, MediaTimeline.EMPTY, "onTimelineChanged",
                10, new CueGroup(ArrayFrozenList.EMPTY), "onCues", 12, new PlaybackParameters(), "onPlaybackParametersChanged",
                5, new MediaLoadData(), "onLoadError", 0, List.of(), "onCues"};
        for (int i = 0; i < cases.length; i += 3) {
            new ChannelHandler((Integer) cases[i], cases[i + 1]).invoke(l);
            // Calls are recorded one per triple, so triple i / 3 is checked against call i / 3.
            assertEquals(List.of(cases[i + 2], cases[i + 1]), calls.get(i / 3));
        }
    }

    @Test
    public void applyFilter() {
        FormatBuilder b = new FormatBuilder();
        b.sampleMimeType = "text/vtt";
        FormatHolder text = new FormatHolder(b);
        b.sampleMimeType = "video/avc";
        FormatHolder video = new FormatHolder(b);
        ChannelHandler f = new ChannelHandler(0, new SelectionFlags(1024));
        // Flags 1024 reject the text track and keep the video track. A null input gives null, and
        // flags 0 keep the text track.
        assertNull(f.apply(text));
        assertSame(video, f.apply(video));
        assertNull(f.apply(null));
        assertSame(text, new ChannelHandler(0, new SelectionFlags(0)).apply(text));
    }

    /**
     * Feeds the bytes through a SeiReader of the given kind into one queue, then reads one sample
     * back. The 7 passed to consume comes back as the buffer time, after the read status.
     */
    static String sample(int kind, String hex) {
        SampleQueue q = new SampleQueue(null);
        new ChannelHandler(kind, new SeiReader(new SampleQueue[]{q})).consume(7, new ByteReader(HexFormat.of().parseHex(hex)));
        DecoderBuffer buf = new DecoderBuffer();
        return q.read(null, buf, 0, false) + " " + buf.timeUs + Arrays.toString(buf.data);
    }

    @Test
    public void captions() {
        // SEI: a type-5 payload, then type 4: ATSC caption header, cc_count 2.
        assertEquals("-4 7[1, 2, 3, 4, 5, 6]", sample(24, "050100" + "0410" + "b500314741393403" + "42ff010203040506" + "80"));
        // The same bytes as the tail of the first payload, read with kind 0, give the same sample.
        assertEquals("-4 7[1, 2, 3, 4, 5, 6]", sample(0, "42ff010203040506"));
        // process_cc_data_flag 0: nothing is written.
        assertEquals("-3 0null", sample(0, "82fffc1122fc3344"));
    }

    @Test
    public void builderKinds() {
        ListBuilder b = new ListBuilder();
        ListItem x = new ListItem();
        new ChannelHandler(0, b).accept(x);
        assertEquals(List.of(x), b.build());
        TrackGroup g = new TrackGroup(3, new FormatHolder[3], null, false);
        // create returns one entry per track in the group: 3 entries for supports 4, 4, 0. The
        // last entry keeps track index 2, support 0 and the group itself.
        List<?> l = new ChannelHandler(0, new TrackSelectorParameters()).create(0, g, new int[]{4, 4, 0});
        TrackInfo t = (TrackInfo) l.get(2);
        assertEquals(List.of(3, 2, 0, g), List.of(l.size(), t.trackIndex, t.support, t.group));
        ChannelHandler h = new ChannelHandler(0, new TrackOutputs());
        // get builds an output with id 8 and returns that same instance on later calls.
        assertEquals(8, h.get().id);
        assertSame(h.get(), h.get());
    }

    @Test
    public void timeToIndex() {
        ChannelHandler h = new ChannelHandler(0, new EntryTable(30, 100));
        // 2 s maps to 60, so the index grows by 30 per second. 10 s would give 300 but is clamped
        // to 99, the last of 100 entries, and negative times give 0.
        assertEquals(60, h.indexOf(2_000_000));
        assertEquals(99, h.indexOf(10_000_000));
        assertEquals(0, h.indexOf(-1_000_000));
    }
}
