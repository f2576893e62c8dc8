/*
 * Forwards to OkHttp's internal Util. checkDuration names the value "timeout" and rejects negative
 * or out-of-range durations. intersect keeps, in a's order, the entries of a that the comparator
 * finds in b.
 */
package unnamed;

import java.util.Comparator;
import java.util.concurrent.TimeUnit;

// OkHttp internal Util: timeout checks and array intersection.
public final class ConnectionUtils {
    public static int checkDuration(long duration, TimeUnit unit) {
        return okhttp3.internal.Util.checkDuration("timeout", duration, unit);
    }

    public static String[] intersect(String[] a, String[] b, Comparator c) {
        return okhttp3.internal.Util.intersect(a, b, c);
    }
}
