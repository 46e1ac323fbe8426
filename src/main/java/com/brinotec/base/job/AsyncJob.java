/*
 * Runs one unit of work that reports a value or an error through a Subscriber, with optional
 * retries. The builder calls set the callbacks, the scheduling and the retry policy, and they must
 * all come before subscribe, which starts the work. Each try builds a new Subscriber that
 * remembers how many retries came before it. Errors, including runtime exceptions thrown by the
 * work, go to the retry policy first and reach doOnError only once it declines.
 */
package com.brinotec.base.job;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One piece of work that emits a value or an error. With defaultSchedules the work runs on a
 * background thread and doOnNext / doOnError are called on the main thread; without it all runs on
 * the thread that calls subscribe.
 */
public class AsyncJob<T> {
    /**
     * Shared by all scheduled jobs; a cached pool adds threads as they are needed, so jobs don't
     * wait for each other.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public interface OnSubscribe<T> {
        void call(Subscriber<? super T> subscriber);
    }

    private final OnSubscribe<T> onSubscribe;
    private boolean scheduled;
    private BaseRetryFunc retryFunc;
    private Action<T> onNext;
    private Action<Throwable> onError;

    private AsyncJob(OnSubscribe<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public static <T> AsyncJob<T> create(OnSubscribe<T> onSubscribe) {
        return new AsyncJob<>(onSubscribe);
    }

    public AsyncJob<T> defaultSchedules() {
        scheduled = true;
        return this;
    }

    public AsyncJob<T> retryWhen(BaseRetryFunc retryFunc) {
        this.retryFunc = retryFunc;
        return this;
    }

    public AsyncJob<T> doOnNext(Action<T> onNext) {
        this.onNext = onNext;
        return this;
    }

    public AsyncJob<T> doOnError(Action<Throwable> onError) {
        this.onError = onError;
        return this;
    }

    public void subscribe() {
        if (scheduled) {
            WORKERS.execute(() -> run(0));
        } else {
            run(0);
        }
    }

    private void run(final int retries) {
        Subscriber<T> subscriber = new Subscriber<T>() {
            @Override
            public void onNext(T value) {
                if (onNext != null) {
                    deliver(() -> onNext.call(value));
                }
            }

            @Override
            public void onError(Throwable e) {
                // A retry runs again on the same thread with the count raised by one. With
                // BaseRetryFunc(3), the failures of tries 0, 1 and 2 lead to retries, and the
                // error of the fourth try is delivered.
                if (retryFunc != null && retryFunc.shouldRetry(retries, e)) {
                    run(retries + 1);
                } else if (onError != null) {
                    deliver(() -> onError.call(e));
                }
            }
        };
        try {
            onSubscribe.call(subscriber);
        } catch (RuntimeException e) {
            subscriber.onError(e);
        }
    }

    private void deliver(Runnable callback) {
        if (scheduled) {
            // Posting puts the callback on the main thread's queue, so it runs later, after this
            // method has returned.
            new Handler(Looper.getMainLooper()).post(callback);
        } else {
            callback.run();
        }
    }
}
