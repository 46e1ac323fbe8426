/*
 * Callback taking one value, used for a job's next value and for its error.
 */
package com.brinotec.base.job;

public interface Action<T> {
    void call(T t);
}
