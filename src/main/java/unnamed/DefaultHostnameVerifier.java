/*
 * Decides whether a TLS peer's certificate names the host being contacted. verify refuses
 * non-ASCII hostnames and then hands the peer's own certificate to matchesCertificate. That method
 * compares IP-address hosts with the certificate's IP subject alternative names, and other hosts
 * with its DNS names, where a leading wildcard may cover one label. getSubjectAltNames pulls the
 * string values of one name type, and isAscii decides whether names get lowercased. The class has
 * no fields, so the shared INSTANCE carries no per-session state.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class DefaultHostnameVerifier implements HostnameVerifier {
    public static final DefaultHostnameVerifier INSTANCE = new DefaultHostnameVerifier();

    /**
     * Type 7 selects IP-address names and type 2 DNS names in the JDK's numbering. Each entry is a
     * list of type then value; short or null entries and null values are skipped, and a missing
     * extension or a parse failure gives EmptyItems.INSTANCE.
     */
    public static List getSubjectAltNames(X509Certificate certificate, int type) {
        try {
            Collection subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames != null) {
                ArrayList destination = new ArrayList();
                for (Object entry : subjectAlternativeNames) {
                    List subjectAlternativeName = (List) entry;
                    if (subjectAlternativeName != null && subjectAlternativeName.size() >= 2 ? ObjectUtils.areEqual(subjectAlternativeName.get(0), type) : false) {
                        Object value = subjectAlternativeName.get(1);
                        if (value == null) {
                            continue;
                        }
                        destination.add((String) value);
                    }
                }
                return destination;
            }

        } catch (CertificateParsingException e) {
        }
        return EmptyItems.INSTANCE;
    }

    public static boolean matchesCertificate(String host, X509Certificate certificate) {
        // IP hosts only match IP-type names, both sides pass through the same canonicalHost call
        // before comparison, and an empty name list means no match.
        if (HostPatterns.ipAddress.pattern.matcher(host).matches()) {
            String canonicalHost = CommentParser.canonicalHost(host);
            List names = getSubjectAltNames(certificate, 7);
            if (names.isEmpty()) {
                return false;
            }
            for (Object name : names) {
                if (ObjectUtils.areEqual(canonicalHost,
                        CommentParser.canonicalHost((String) name))) {
                    return true;
                }
            }
            return false;
        }
        // Lowercasing under Locale.US applies only to ASCII text, which keeps locale-specific case
        // rules out; patterns get the same treatment below.
        if (isAscii(host)) {
            host = host.toLowerCase(Locale.US);
        }
        List names = getSubjectAltNames(certificate, 2);
        if (names.isEmpty()) {
            return false;
        }

        for (Object name : names) {
            String pattern = (String) name;
            boolean matches = false;
            // An empty name, a leading dot or a trailing ".." on either side rules the pair out
            // before any comparison.
            if (host.length() != 0 && !host.startsWith(".")
                    && !StringSearch.endsWith(host, "..", false)
                    && pattern != null && pattern.length() != 0
                    && !pattern.startsWith(".")
                    && !StringSearch.endsWith(pattern, "..", false)) {

                // Giving both sides a trailing dot makes "example.com" and "example.com." compare
                // equal.
                String absoluteHost = !StringSearch.endsWith(host, ".", false) ? host.concat(".") : host;
                if (!StringSearch.endsWith(pattern, ".", false)) {
                    pattern = pattern.concat(".");
                }
                if (isAscii(pattern)) {
                    pattern = pattern.toLowerCase(Locale.US);
                }

                // Patterns without '*' need an exact match; otherwise only a leading "*." with no
                // further '*' counts, the host must be at least as long as the pattern, and a bare
                // "*." never matches.
                if (!StringUtils.contains(pattern, "*")) {
                    matches = absoluteHost.equals(pattern);
                } else if (pattern.startsWith("*.") && StringUtils.indexOf(pattern, '*', 1, 4) == -1 && absoluteHost.length() >= pattern.length() && !"*.".equals(pattern)) {
                    String suffix = pattern.substring(1);
                    if (StringSearch.endsWith(absoluteHost, suffix, false)) {
                        // For pattern "*.example.com." the suffix is ".example.com."; host
                        // "a.example.com." leaves prefix "a" with no dot and matches, while
                        // "a.b.example.com." leaves "a.b" and fails.
                        int prefixLength = absoluteHost.length() - suffix.length();
                        // The wildcard may only stand for a single label.
                        matches = prefixLength <= 0 || StringUtils.lastIndexOf(absoluteHost, '.', prefixLength - 1, 4) == -1;
                    }
                }
            }

            if (matches) {
                return true;
            }
        }

        return false;
    }

    // Compares the UTF-8 byte count with the char count.
    public static boolean isAscii(String input) {
        // "abc" gives 3 bytes for 3 chars and counts as ASCII; "é" gives 2 bytes for 1 char and
        // does not, and a valid surrogate pair adds 4 bytes for 2 chars.
        int length = input.length();
        int endIndex = input.length();
        if (endIndex >= 0) {
            if (endIndex <= input.length()) {
                long byteCount = 0L;
                int i3 = 0;
                while (i3 < endIndex) {
                    char cCharAt = input.charAt(i3);
                    if (cCharAt < 128) {
                        byteCount += 1L;
                    } else if (cCharAt < 2048) {
                        byteCount += 2L;
                    } else if (cCharAt >= 55296 && cCharAt <= 57343) {
                        int i5 = i3 + 1;
                        char cCharAt2 = i5 < endIndex ? input.charAt(i5) : (char) 0;
                        if (cCharAt <= 56319 && cCharAt2 >= 56320 && cCharAt2 <= 57343) {
                            byteCount += 4L;
                            i3 += 2;
                            continue;
                        }
                        byteCount += 1L;
                        i3 = i5;
                        continue;
                    } else {
                        byteCount += 3L;
                    }
                    i3++;
                }
                return length == (int) byteCount;
            }
            Errors.failRange(endIndex, input.length(), " > ", "endIndex > string.length: ");
            return false;
        }
        Errors.fail(MiscUtils.surround(endIndex, "endIndex < beginIndex: ", " < 0"));
        return false;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // Non-ASCII hostnames are refused here, so matchesCertificate receives only ASCII hosts
        // through this path.
        if (!isAscii(hostname)) {
            return false;
        }
        try {
            // Only the first peer certificate, the peer's own, is checked; an unverified peer
            // raises an SSLException subtype, which is reported as no match.
            Certificate certificate = session.getPeerCertificates()[0];
            return matchesCertificate(hostname, (X509Certificate) certificate);
        } catch (SSLException e) {
            return false;
        }
    }
}
