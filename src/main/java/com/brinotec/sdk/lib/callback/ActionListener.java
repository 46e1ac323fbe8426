/*
 * Result callback: onSuccess gets the value and onFail gets the error.
 */
package com.brinotec.sdk.lib.callback;

public interface ActionListener<T> {
    void onSuccess(T result);

    void onFail(Throwable e);
}
