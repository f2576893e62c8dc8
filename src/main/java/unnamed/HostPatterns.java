/*
 * Wraps a regex compiled once at construction; ipAddress is the shared instance. The pattern has
 * no anchors.
 */
package unnamed;

import java.util.regex.Pattern;

// Host-name patterns; ipAddress matches IP literals (digits and dots, or hex digits and dots with a colon).
public final class HostPatterns {
    public static final HostPatterns ipAddress = new HostPatterns("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");
    public final Pattern pattern;

    public HostPatterns(String regex) {
        this.pattern = Pattern.compile(regex);
    }
}
