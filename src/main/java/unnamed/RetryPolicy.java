/*
 * Passes every request on unchanged.
 */
package unnamed;

import java.io.IOException;

// Application interceptor (kind 3): hands the request on unchanged; this app retries through ServerErrorRetryPolicy.
public final class RetryPolicy implements okhttp3.Interceptor {
    public RetryPolicy(int kind) {
    }

    @Override
    public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        // Returns the downstream response as is, so this step never retries or rewrites a request.
        return chain.proceed(chain.request());
    }
}
