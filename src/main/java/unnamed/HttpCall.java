/*
 * Contract for an in-flight request that can be cancelled.
 */
package unnamed;

// OkHttp Call: a call that can be cancelled.
public interface HttpCall {
    void cancel();
}
