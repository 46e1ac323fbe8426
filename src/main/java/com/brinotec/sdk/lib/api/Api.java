/*
 * Sends the SDK's HTTP requests to the game server and turns login responses into User objects
 * held by UserManager. Most calls build a POST HttpTask with JSON format. Authenticated calls
 * attach getAuthHeader, which reads the project id and the current user's access token, so they
 * depend on UserManager already holding a user. bindSocialAccount and login both pass a successful
 * response's "result" object through fillUser, which also makes that user current and persists it.
 * login blocks the calling thread, while the other calls return or subscribe to AsyncJob chains;
 * wrap adds default schedules and a BaseRetryFunc built with 3.
 */
package com.brinotec.sdk.lib.api;

import com.android.billingclient.api.Purchase;
import com.brinotec.base.bean.JsonBean;
import com.brinotec.base.job.Action;
import com.brinotec.base.job.AsyncJob;
import com.brinotec.base.job.BaseRetryFunc;
import com.brinotec.base.net.DataFormat;
import com.brinotec.base.net.HttpResponse;
import com.brinotec.base.net.HttpResponseException;
import com.brinotec.base.net.HttpTask;
import com.brinotec.base.net.ParamBuilder;
import com.brinotec.sdk.lib.YYSDKManager;
import com.brinotec.sdk.lib.callback.ActionListener;
import com.brinotec.sdk.lib.callback.SDKException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api请求入口
 */
public class Api {
    /***
     * 三方登录后绑定触发游戏内账户系统登录/注册
     */

    public static void bindSocialAccount(final String type, final String inputToken, final ActionListener<User> listener) {
        // Uses defaultSchedules directly rather than wrap, so a failed bind is not retried. The
        // listener gets exactly one of three outcomes: a filled User, an SDKException for a
        // non-zero server code, or the thrown or transport error.
        HttpTask.create("api/sdk/open/account/bind.json")
                .method("POST")
                .dataFormat(DataFormat.JSON)
                .httpParam(ParamBuilder.create()
                        .add("type", type)
                        .add("input_token", inputToken)
                        .build())
                .headers(getAuthHeader())
                .build()
                .defaultSchedules()
                .doOnNext(new Action<JsonBean>() {
                    public void call(JsonBean responseJson) {
                        try {
                            // Code 0 is the only success value: {"code":0,"result":{...}} yields a
                            // User, while {"code":5,"message":"m"} yields SDKException(5, "m").
                            int code = responseJson.getInt("code");
                            if (code == 0) {
                                JSONObject dataResult = responseJson.getObject("result");
                                User user = fillUser(dataResult);
                                listener.onSuccess(user);
                            } else {
                                String message = responseJson.get("message");
                                listener.onFail(new SDKException(code, message));
                            }
                        } catch (Exception e) {
                            // Catches the JSONException that fillUser throws when a result field
                            // is missing, so the listener still hears about a malformed success
                            // response.
                            listener.onFail(e);
                        }
                    }
                }).doOnError(new Action<Throwable>() {
                    public void call(Throwable throwable) {
                        listener.onFail(throwable);
                    }
                }).subscribe();

    }



    /**
     * All eight fields are read with the throwing getX accessors before any User is built. A
     * response missing any key therefore throws here and never replaces the current user with a
     * partial one.
     */
    static User fillUser(JSONObject dataResult) throws JSONException {
        String userId = dataResult.getString("id");
        String userAccount = dataResult.getString("account");
        String grantType = dataResult.getString("grant_type");
        int userState = dataResult.getInt("state");
        String accessToken = dataResult.getString("access_token");
        String refreshToken = dataResult.getString("refresh_token");
        long accessExpiresAt = dataResult.getLong("expires_at");
        long refreshExpiredAt = dataResult.getLong("refresh_expires_at");


        User user = new User();
        user.setId(userId);
        user.setAccount(userAccount);
        user.setGrantType(grantType);
        user.setState(userState);
        user.setAccessToken(accessToken);
        user.setRefreshToken(refreshToken);
        user.setExpires(accessExpiresAt);
        user.setRefreshExpires(refreshExpiredAt);
        //设置本地
        UserManager.get().setUser(user);

        // The returned object is the same instance UserManager now holds as its current user, so
        // later changes through setters affect the session directly.
        return user;
    }

    /**
     * Default agreement endpoint used by the no-argument getAgreement.
     */
    public static String yyAgreementEntryApi = "api/sdk/open/agreement/entry.json";
    /**
     * Lazily built cache for yyAgreementEntryArgs; it stays null until that method first runs.
     */
    static Map<String, String> _yyAgreementEntryArgs;

    public static AsyncJob<JsonBean> getAgreement() {
        return getAgreement(yyAgreementEntryApi, yyAgreementEntryArgs());
    }

    /**
     * Builds the map on the first call only, so the project id is captured at that moment. The
     * same mutable map is returned on every call, and anything a caller puts into it is sent by
     * later agreement requests.
     */
    public static Map<String, String> yyAgreementEntryArgs() {
        if (_yyAgreementEntryArgs == null) {
            _yyAgreementEntryArgs = new HashMap<>();
            _yyAgreementEntryArgs.put("project_id", YYSDKManager.get().getProjectId());
        }
        return _yyAgreementEntryArgs;
    }

    /**
     * Applies the default schedules first and then the retry function, so a failed request is
     * resubscribed according to BaseRetryFunc(3).
     */
    public static <T> AsyncJob<T> wrap(AsyncJob<T> job) {
        return job.defaultSchedules()
                .retryWhen(new BaseRetryFunc(3));
    }

    /**
     * Copies each map entry into a ParamBuilder; an empty map sends no parameters. No auth headers
     * are attached and no retry is applied.
     */
    public static AsyncJob<JsonBean> getAgreement(String url, Map<String, String> params) {
        ParamBuilder builder = ParamBuilder.create();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }

        return HttpTask.create(url)
                .method("POST")
                .dataFormat(DataFormat.JSON)
                .httpParam(builder.build())
                .build()
                .defaultSchedules();
    }

    /**
     * Packs every field into one JSON object and sends it as the single form parameter "json",
     * rather than as separate parameters. quantity is written as a JSON number and all other
     * fields as strings. A JSONException is only printed, so the request is still sent with
     * whatever fields were put before the failure.
     */
    public static AsyncJob<JsonBean> googlePayVerify(String areaId, String productId, String productName, String unitPrice, int quantity, String orderId, String roleId, String packageName, String purchaseToken, String ext) {
        JSONObject productJson = new JSONObject();
        try {
            productJson.put("areaId", areaId);
            productJson.put("productId", productId);
            productJson.put("productName", productName);
            productJson.put("unitPrice", unitPrice);
            productJson.put("quantity", quantity);
            productJson.put("orderId", orderId);

            productJson.put("roleId", roleId);
            productJson.put("packageName", packageName);
            productJson.put("purchaseToken", purchaseToken);
            productJson.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ParamBuilder postParam = ParamBuilder.create().add("json", productJson.toString());

        return HttpTask.create("api/trade/google/order/verify.json")
                .method("POST")
                .dataFormat(DataFormat.JSON)
                .httpParam(postParam.build())
                .headers(getAuthHeader())
                .build()
                .defaultSchedules();
    }

    /**
     * Without a current user, UserManager.getAccessToken returns "", so the header is sent with an
     * empty accessToken rather than being left out.
     */
    public static HashMap<String, String> getAuthHeader() {
        return ParamBuilder.create()
                .add("projectId", YYSDKManager.get().getProjectId())
                .add("accessToken", UserManager.get().getAccessToken())
                .build();
    }

    /**
     * 获取用户信息(同步方法用在子线程中调用)
     *
     * @param grantType
     * @param inputToken
     */
    public static void login(String grantType, String inputToken) throws Exception {
        // Runs the request synchronously through fetchUrl, unlike the other methods here, which
        // return AsyncJobs. Its result is delivered only as a side effect on UserManager, or as a
        // thrown exception.
        HttpResponse response = HttpTask.create("api/sdk/open/oauth/login.json")
                .method("POST")
                .dataFormat(DataFormat.JSON)
                .httpParam(ParamBuilder.create()
                        .add("project_id", YYSDKManager.get().getProjectId())
                        .add("app_key", YYSDKManager.get().getAppKey())
                        .add("grant_type", grantType)
                        .add("input_token", inputToken)
                        .build()
                )
                .buildHttpTaskRunnable()
                .fetchUrl();
        // There are three failure paths: a non-success HTTP response throws HttpResponseException,
        // a non-zero code throws SDKException with the server message, and code 0 without a result
        // throws SDKException(-1).
        if (response.isSuccess()) {
            JsonBean responseJson = new JsonBean(response.getBody());
            int code = responseJson.getInt("code");
            if (0 == code) {
                JSONObject jresult = responseJson.getObject("result");
                if (null == jresult) throw new SDKException(-1, "server login api result is null");
                // The User that fillUser returns is discarded here; callers read it back through
                // UserManager.get().getUser(), as checkAccessTokenAsync does after a refresh.
                fillUser(jresult);
            } else {
                String message = responseJson.get("message");
                throw new SDKException(code, message);
            }
        } else {
            throw new HttpResponseException("error response.", response);
        }
    }

    /**
     * 自定义请求数据
     */
    public static void requestCustomApiAsync(String url, String method, DataFormat format,
                                             HashMap<String, String> headers,
                                             HashMap<String, String> params,
                                             Action<JsonBean> onNext,
                                             Action<Throwable> onError) {
        // Passes the caller's headers and params through unchanged, so no auth header is added
        // automatically. Unlike bindSocialAccount, it goes through wrap and is retried.
        wrap(HttpTask.create(url)
                .method(method)
                .dataFormat(format)
                .httpParam(params)
                .headers(headers)
                .build())
                .doOnNext(onNext)
                .doOnError(onError)
                .subscribe();


    }

    public static AsyncJob<JsonBean> requestGooglePay(Purchase purchase, String productId, String gameOrderId, String ext) {

        // Maps Play Billing Purchase fields onto flat request parameters. The product id comes
        // from the caller, not from the purchase.
        HashMap<String, String> params = ParamBuilder.create()
                .add("gameOrderId", gameOrderId)
                .add("orderId", purchase.getOrderId())
                .add("extra", ext)
                .add("packageName", purchase.getPackageName())
                .add("productId", productId)
                .add("token", purchase.getPurchaseToken())
                .build();
        // Goes through wrap, so verification is retried by BaseRetryFunc(3), while googlePayVerify
        // is not.
        return wrap(HttpTask.create("api/sdk/open/transaction/verification/google")
                .method("POST")
                .dataFormat(DataFormat.JSON)
                .httpParam(params)
                .headers(getAuthHeader())
                .build());
    }

    /***
     * 游客账户
     */

    public static AsyncJob<JsonBean> visitorRegister(final String pwd) {
        // Sets no dataFormat, so the body uses HttpTask's default format instead of the JSON
        // format used by the other calls. Requires a current user, because the password is set for
        // the account named by the auth header token.
        return HttpTask.create("api/authz/user/set/pwd.json")
                .method("POST")
                .httpParam(ParamBuilder.create().add("pwd", pwd).build())
                .headers(getAuthHeader())
                .build()
                .defaultSchedules();
    }

}
