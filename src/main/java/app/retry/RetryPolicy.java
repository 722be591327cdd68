/*
 * Maps a failure to the RetryConfig that governs retrying it.
 */
package app.retry;

public interface RetryPolicy {

    RetryConfig resolveRetry(Throwable throwable);

}
