/*
 * Receiver that a job's work calls with its value or its error.
 */
package com.brinotec.base.job;

public interface Subscriber<T> {
    void onNext(T t);

    void onError(Throwable e);
}
