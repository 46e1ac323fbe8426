/*
 * Restarts the SDK, on the same Robolectric application each time, and gives tests a listener that
 * records a job's answer. Tests call start in their setup and again inside a test to model a
 * restart.
 */
package com.brinotec.sdk.lib.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinotec.base.job.Action;
import com.brinotec.sdk.lib.YYSDKManager;
import com.brinotec.sdk.lib.callback.ActionListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Starts the SDK as a game app does; a restart is a new start on the same app data. Outcome
 * catches what a job answers on the main thread.
 */
final class SdkTestSupport {
    static final String PROJECT_ID = "project-7";
    static final String APP_KEY = "app-key-7";

    static void start(String serverUrl) throws Exception {
        for (Class<?> singleton : new Class<?>[] {UserManager.class, YYSDKManager.class}) {
            // Clearing the singletons' mInstance fields by reflection makes the next get build new
            // objects, so no state in memory outlives a restart. Api's static agreement args are
            // cleared for the same reason.
            Field instance = singleton.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Api._yyAgreementEntryArgs = null;
        YYSDKManager.get().init(RuntimeEnvironment.getApplication(), PROJECT_ID, APP_KEY, serverUrl);
    }

    static final class Outcome<T> implements ActionListener<T> {
        /**
         * Volatile because the answer may be written on a thread other than the test's. done is
         * set last, so once it reads true, value or error is visible.
         */
        volatile T value;
        volatile Throwable error;
        volatile boolean done;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onFail(Throwable e) {
            error = e;
            done = true;
        }

        Action<T> next() {
            return this::onSuccess;
        }

        Action<Throwable> error() {
            return this::onFail;
        }

        /** Runs the main looper until the job has answered. */
        Outcome<T> await() throws InterruptedException {
            // At most 1000 rounds of 10 ms, about 10 s in all; idle runs the callbacks the job
            // posted to the main looper.
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }
}
