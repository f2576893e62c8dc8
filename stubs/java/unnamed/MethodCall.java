// Stand-in for the Flutter embedding's MethodCall: a method name and its arguments.
package unnamed;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    // Only map arguments have named entries.
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        // JSONObject arguments, which Flutter reads with opt, throw ClassCastException here.
        if (arguments instanceof Map) {
            return (T) ((Map) arguments).get(key);
        }
        throw new ClassCastException();
    }
}
