package unnamed;

import kotlin.jvm.functions.Function1;

// A merged lambda class; kind 8 steps to a throwable's cause.
public final class CauseStep implements Function1 {
    public CauseStep(int kind) {
    }

    @Override
    public Object invoke(Object t) {
        return ((Throwable) t).getCause();
    }
}
