// Stand-in for the Flutter embedding's MethodCall (shipped name q80): method name i, arguments j.
package unnamed;

import java.util.Map;

public final class q80 {
    public final Object i;
    public final Object j;

    public q80(String method, Object arguments) {
        this.i = method;
        this.j = arguments;
    }

    // argument(key): only map arguments have named entries.
    public Object G(String key) {
        if (j == null) {
            return null;
        }
        if (j instanceof Map) {
            return ((Map) j).get(key);
        }
        throw new ClassCastException();
    }
}
