package unnamed;

import kotlin.jvm.functions.Function1;

// A merged lambda class (not OkHttp's RequestBody); kind 8 steps to a throwable's cause.
public final class RequestBody implements Function1 {
    public RequestBody(int kind) {
    }

    @Override
    public Object invoke(Object t) {
        return ((Throwable) t).getCause();
    }
}
