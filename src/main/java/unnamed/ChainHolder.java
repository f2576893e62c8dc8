/*
 * Lets a compute implementation serve as a Kotlin Function0 whose invoke calls compute.
 */
package unnamed;

// A computation that is also a Kotlin Function0.
public interface ChainHolder extends kotlin.jvm.functions.Function0<Object> {
    Object compute();

    @Override
    default Object invoke() {
        return compute();
    }
}
