/*
 * Holds three reflected Method handles, which the full constructor sets together and the empty
 * constructor leaves null.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectedMethods {
    public Method builderMethod;
    public Method setterMethod;
    public Method finishMethod;

    public ReflectedMethods(Method builder, Method setter, Method finish) {
        builderMethod = builder;
        setterMethod = setter;
        finishMethod = finish;
    }

    public ReflectedMethods() {}
}
