/*
 * Decides by count alone: the first failure asks with 0, so maxRetries 2 gives three tries and 0
 * gives one. The error itself is not looked at.
 */
package com.brinotec.base.job;

/**
 * Retry policy of an AsyncJob: an error is followed by a new try until maxRetries tries were made.
 */
public class BaseRetryFunc {
    private final int maxRetries;

    public BaseRetryFunc(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * @param retries the retries made so far
     */
    public boolean shouldRetry(int retries, Throwable error) {
        return retries < maxRetries;
    }
}
