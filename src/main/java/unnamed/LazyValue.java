/*
 * Wraps a Kotlin synchronized Lazy: the first getValue runs the initializer and caches its result,
 * and later calls return that result.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

// kotlin.Lazy (synchronized): the initializer runs once, again only after it threw.
public final class LazyValue {
    public final Lazy lazy;

    public LazyValue(Function0 initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
