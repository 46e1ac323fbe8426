/*
 * Exercises Api and UserManager against an in-process HTTP stub that each test starts on a free
 * port, with the SDK restarted to point at it. Synchronous calls such as Api.login return or throw
 * directly. Jobs are subscribed and then awaited through SdkTestSupport.Outcome. The result helper
 * treats a 2xx answer as the outcome and checks the code field inside it, so server refusals in
 * those calls appear as codes rather than errors.
 */
package com.brinotec.sdk.lib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.android.billingclient.api.Purchase;
import com.brinotec.base.bean.JsonBean;
import com.brinotec.base.job.AsyncJob;
import com.brinotec.base.net.DataFormat;
import com.brinotec.base.net.HttpResponseException;
import com.brinotec.base.net.ParamBuilder;
import com.brinotec.sdk.lib.callback.SDKException;
import com.brinotec.sdk.lib.platform.Platform;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import server.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private HttpServer server;
    private String serverUrl;

    @Before
    public void setUp() throws Exception {
        server = SdkServerStub.start(0);
        serverUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        SdkTestSupport.start(serverUrl);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static User user() {
        return UserManager.get().getUser();
    }

    /**
     * Waits for the job's value, asserts its code field with the whole answer as the message, and
     * returns the result object.
     */
    private static JSONObject result(AsyncJob<JsonBean> job, int expectedCode) throws Exception {
        SdkTestSupport.Outcome<JsonBean> outcome = new SdkTestSupport.Outcome<>();
        job.doOnNext(outcome.next()).doOnError(outcome.error()).subscribe();
        JsonBean answer = outcome.await().value;
        assertEquals(answer.toString(), expectedCode, answer.getInt("code"));
        return answer.getObject("result");
    }

    @Test
    public void loginStoresAndSavesTheUser() throws Exception {
        Api.login(User.GRANT_GOOGLE, "google-token");
        assertTrue(UserManager.get().isValidUser());
        assertEquals(Platform.GOOGLE, UserManager.get().getCurUserPlatform());
        assertEquals(user().getAccessToken(), UserManager.get().getLastLoginUser().getAccessToken());
        // The saved last-login user is a separate object with the same token.
        assertNotEquals(user(), UserManager.get().getLastLoginUser());
    }

    @Test
    public void loginFailuresKeepTheirKinds() throws Exception {
        SDKException refused = assertThrows(SDKException.class, () -> Api.login(User.GRANT_REFRESH, "never-issued"));
        // A refusal from the server becomes an SDKException with its code and leaves no current
        // user.
        assertEquals(1002, refused.getCode());
        assertNull(user());

        // Restarting under a path prefix that the stub doesn't serve makes the answer non-2xx.
        // That reaches the caller as HttpResponseException, not as SDKException.
        SdkTestSupport.start(serverUrl + "missing/");
        assertThrows(HttpResponseException.class, () -> Api.login(User.GRANT_GOOGLE, "google-token"));
    }

    @Test
    public void checkAccessTokenRefreshesOrAnswersAtOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Api.login(User.GRANT_VISITOR, "device-1");
        User first = user().clone();
        // An expiry 1 ms after the epoch makes the access token expired, so the next check has to
        // refresh it.
        UserManager.get().refreshToken(first.getAccessToken(), first.getRefreshToken(), 1);

        SdkTestSupport.Outcome<User> refreshed = new SdkTestSupport.Outcome<>();
        UserManager.get().checkAccessTokenAsync(activity, refreshed, false);
        // The dialog shows while the refresh is under way and is gone once the answer has arrived.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        refreshed.await();
        assertFalse(loading.isShowing());
        assertEquals(first.getId(), refreshed.value.getId());
        assertNotEquals(first.getAccessToken(), refreshed.value.getAccessToken());
        assertEquals(Platform.VISITOR, refreshed.value.getPlatform());

        SdkTestSupport.Outcome<User> local = new SdkTestSupport.Outcome<>();
        UserManager.get().checkAccessTokenAsync(activity, local, false);
        // With a valid token the answer comes at once, before any looper run, as the current user
        // object, and no new dialog is shown.
        assertSame(user(), local.value);
        assertSame(loading, ShadowDialog.getLatestDialog());

        UserManager.get().makeCurUserExpired();
        SdkTestSupport.Outcome<User> invalid = new SdkTestSupport.Outcome<>();
        // With the user expired and true passed, the check fails with code 1000002, and the error
        // is already there without an await.
        UserManager.get().checkAccessTokenAsync(activity, invalid, true);
        assertEquals(1000002, ((SDKException) invalid.error).getCode());
    }

    @Test
    public void bindSocialAccountReplacesTheUser() throws Exception {
        Api.login(User.GRANT_VISITOR, "device-2");
        User visitor = user();

        SdkTestSupport.Outcome<User> bound = new SdkTestSupport.Outcome<>();
        Api.bindSocialAccount(User.GRANT_FACEBOOK, "facebook-token", bound);
        bound.await();
        // After binding, the current user is the object handed to the listener and keeps the
        // visitor's id, while the last login platform becomes FACEBOOK.
        assertSame(user(), bound.value);
        assertEquals(visitor.getId(), bound.value.getId());
        assertEquals(Platform.FACEBOOK, UserManager.get().getLastLoginPlatform());

        SdkTestSupport.Outcome<User> refused = new SdkTestSupport.Outcome<>();
        Api.bindSocialAccount(User.GRANT_TWITTER, "", refused);
        // An empty token is refused with code 1001 through onFail.
        assertEquals(1001, ((SDKException) refused.await().error).getCode());
    }

    @Test
    public void agreementIsAskedForTheProject() throws Exception {
        // The answer echoes the project id given at start, so the request carries it without the
        // caller passing it.
        assertEquals(SdkTestSupport.PROJECT_ID, result(Api.getAgreement(), 0).getString("project_id"));
    }

    @Test
    public void visitorRegisterSendsThePassword() throws Exception {
        Api.login(User.GRANT_VISITOR, "device-3");
        // The password holds @ and a space, so the encoding path is exercised; the stub answers
        // with the current user's id.
        assertEquals(user().getId(), result(Api.visitorRegister("p@ss word"), 0).getString("id"));
        // An empty password comes back as code 1001 inside a normal answer.
        result(Api.visitorRegister(""), 1001);
    }

    @Test
    public void googlePayVerifyAnswersUnpaid() throws Exception {
        // The last argument is null. The stub echoes the order id and answers with code 2001 and
        // paid false.
        JSONObject order = result(Api.googlePayVerify("area-1", "gems-100", "Gems", "0.99", 2, "GPA.1",
                "role-1", "com.game", "purchase-token", null), 2001);
        assertEquals("GPA.1", order.getString("orderId"));
        assertFalse(order.getBoolean("paid"));
    }

    @Test
    public void requestGooglePayAnswersUnpaid() throws Exception {
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.2\",\"packageName\":\"com.game\",\"purchaseToken\":\"pt\"}", "");
        JSONObject order = result(Api.requestGooglePay(purchase, "gems-500", "game-order-9", "ext"), 2001);
        assertEquals("gems-500", order.getString("productId"));
        assertFalse(order.getBoolean("paid"));
    }

    @Test
    public void customRequestAnswersThroughOnNext() throws Exception {
        SdkTestSupport.Outcome<JsonBean> outcome = new SdkTestSupport.Outcome<>();
        // The relative path resolves against the server address, and the stub echoes the caller's
        // own project_id param.
        Api.requestCustomApiAsync("api/sdk/open/agreement/entry.json", "POST", DataFormat.JSON, Api.getAuthHeader(),
                ParamBuilder.create().add("project_id", "other").build(), outcome.next(), outcome.error());
        assertEquals("other", outcome.await().value.getObject("result").getString("project_id"));
    }

    @Test
    public void wrappedJobsAreRetried() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        SdkTestSupport.Outcome<Integer> recovered = new SdkTestSupport.Outcome<>();
        Api.wrap(AsyncJob.<Integer>create(subscriber -> {
            // Fails on the first two tries and succeeds on the third, so the value is 3.
            if (tries.incrementAndGet() <= 2) {
                subscriber.onError(new IllegalStateException("try " + tries.get()));
            } else {
                subscriber.onNext(tries.get());
            }
        })).doOnNext(recovered.next()).doOnError(recovered.error()).subscribe();
        assertEquals(Integer.valueOf(3), recovered.await().value);

        AtomicInteger failures = new AtomicInteger();
        SdkTestSupport.Outcome<Integer> failed = new SdkTestSupport.Outcome<>();
        // Always fails. The test expects the fourth try's error, so wrapped jobs get three
        // retries.
        Api.wrap(AsyncJob.<Integer>create(subscriber -> subscriber.onError(new IllegalStateException("try " + failures.incrementAndGet()))))
                .doOnNext(failed.next()).doOnError(failed.error()).subscribe();
        assertEquals("try 4", failed.await().error.getMessage());
    }
}
