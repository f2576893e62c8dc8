/*
 * Holds one empty static method, a, with no arguments.
 */
package unnamed;

// The reflection target CodecInfoCollector variants 2 and 3 look up; nothing invokes it.
public final class ReflectedHelper {
    public static void a() {
    }
}
