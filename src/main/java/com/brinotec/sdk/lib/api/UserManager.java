/*
 * Keeps the single process-wide login state: the current user set after a server login, the last
 * user saved to encrypted preferences, the last inherit account, and the visitor id. Calls must
 * come in order: init(app), then initLoad(), which opens SecurePreferences and loads the saved
 * user. Before initLoad, loginPreferences is null, so reads of saved data return null and saves
 * are skipped. setUser makes a user current and persists it through saveLocalUser, which keeps
 * lastLoginUser as a separate copy. checkAccessTokenAsync chooses between reusing the current
 * token, refreshing through Api.login, and failing.
 */
package com.brinotec.sdk.lib.api;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.brinotec.base.job.Action;
import com.brinotec.base.job.AsyncJob;
import com.brinotec.base.job.Subscriber;
import com.brinotec.base.util.DeviceUtil;
import com.brinotec.base.util.SecureKey;
import com.brinotec.base.util.SecurePreferences;
import com.brinotec.sdk.lib.callback.ActionListener;
import com.brinotec.sdk.lib.callback.SDKException;
import com.brinotec.sdk.lib.platform.Platform;
import com.brinotec.sdk.lib.ui.LogUtils;
import com.brinotec.sdk.lib.widget.LoadingDialogUtil;

public class UserManager {
    public static final String TAG = "UserManager";
    public static final String SDKLoginPreferencesName = "yy_sdk_login";
    public static final String SDKLastUserSaveKey = "last_user";
    public static final String SDKLastInheritSaveKey = "last_inherit";
    public static final String SDKUserVisitorIdKey = "visitor_id";

    private Application application;
    private User user;
    /**
     * A distinct object from user. It is updated only by copying in saveLocalUser, so changing the
     * current user through its setters does not change this until the user is saved again.
     */
    private User lastLoginUser;
    /**
     * Cache of the inherit credentials, filled lazily from preferences or by
     * saveLastInheritAccount.
     */
    private AccountPassword lastSaveInheritAccount;
    private String mVisitorId;
    private SecurePreferences loginPreferences;

    /**
     * Returns null for an empty grant type and for any value not listed, GRANT_REFRESH included.
     */
    public static Platform grantTypeToPlatform(String grantType) {
        Platform platform = null;
        if (!TextUtils.isEmpty(grantType)) {
            switch (grantType) {
                case User.GRANT_FACEBOOK:
                    platform = Platform.FACEBOOK;
                    break;
                case User.GRANT_GOOGLE:
                    platform = Platform.GOOGLE;
                    break;
                case User.GRANT_TWITTER:
                    platform = Platform.TWITTER;
                    break;
                case User.GRANT_YY:
                    platform = Platform.YU_YAN;
                    break;
                case User.GRANT_INHERIT:
                    platform = Platform.INHERIT;
                    break;
                case User.GRANT_VISITOR:
                    platform = Platform.VISITOR;
                    break;
                case User.GRANT_APPLE:
                    platform = Platform.APPLE;
                    break;
                default:
                    break;
            }
        }
        return platform;
    }

    private static UserManager mInstance;

    /**
     * Creates the instance lazily on the first call; afterwards the same instance is always
     * returned.
     */
    public static UserManager get() {
        if (null == mInstance) {
            synchronized (UserManager.class) {
                if (null == mInstance) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }

    /**
     *
     * @param mustReLogin 是否强制重新获取token
     */
    public void checkAccessTokenAsync(final Activity activity, final ActionListener<User> listener, final boolean mustReLogin) {
        // Falls back to the persisted user, so after a restart, when user is still null, a saved
        // refresh token can restore the session.
        User checkUser = user != null ? user : lastLoginUser;
        if (checkUser != null && checkUser.isValidRefreshToken()) {
            // Refreshes when there is no current user (only the loaded one), when the current
            // token is invalid or within five minutes of expiry, or when mustReLogin is set;
            // otherwise the current user is returned.
            if (null == user || !user.isValidToken() || mustReLogin) {
                LoadingDialogUtil.showLoading(activity);
                LogUtils.i(TAG, "refreshTokenAsync");
                // 如果本地已有合法用户，使用refresh_token重新获取token
                final String refreshToken = checkUser.getRefreshToken();
                AsyncJob.create(new AsyncJob.OnSubscribe<User>() {
                    @Override
                    public void call(Subscriber<? super User> subscriber) {
                        try {
                            // On success Api.login has already called setUser, so the user field
                            // read on the next line is the newly issued user, not checkUser.
                            Api.login(User.GRANT_REFRESH, refreshToken);
                            subscriber.onNext(user);
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                })
                        .defaultSchedules()
                        .doOnError(new Action<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                // The loading dialog is hidden on both the error and the success
                                // path, because each path returns to the caller on its own.
                                LoadingDialogUtil.hideLoading();
                                LogUtils.w(TAG, "refresh login error:" + e);
                                listener.onFail(e);
                            }
                        })
                        .doOnNext(new Action<User>() {
                            @Override
                            public void call(User refreshedUser) {
                                LoadingDialogUtil.hideLoading();
                                LogUtils.w(TAG, "refresh login success");
                                listener.onSuccess(refreshedUser);
                            }
                        }).subscribe();
            }
            else {
                LogUtils.i(TAG, "get local valid token");
                listener.onSuccess(user);
            }
        }
        else {
            LogUtils.i(TAG, "login invalid token");
            // Reached when neither the current nor the saved user has a usable refresh token; the
            // caller must then run a full login.
            listener.onFail(new SDKException(1000002, "invalid token"));
        }
    }

    /**
     * Returns "" rather than null when nobody is logged in; getAuthHeader sends that value.
     */
    public String getAccessToken() {
        if (user != null) {
            return user.getAccessToken();
        }
        LogUtils.w(TAG, "get access token on null user");
        return "";
    }

    public Platform getCurUserPlatform() {
        String grantType = null;
        if (user != null) {
            grantType = user.getGrantType();
        }
        return UserManager.grantTypeToPlatform(grantType);
    }

    public String getLastGrantType() {
        return lastLoginUser != null ? lastLoginUser.getGrantType() : null;
    }

    /**
     * Parses the saved JSON only while the cache is empty, so a parse that yields null is
     * attempted again on the next call.
     */
    public AccountPassword getLastInheritAccount() {
        if (null == lastSaveInheritAccount && null != loginPreferences) {
            lastSaveInheritAccount = AccountPassword.getFromJson(loginPreferences.getString(SDKLastInheritSaveKey));
        }
        return lastSaveInheritAccount;
    }

    public Platform getLastLoginPlatform() {
        return UserManager.grantTypeToPlatform(getLastGrantType());
    }

    public User getLastLoginUser() {
        return lastLoginUser;
    }

    public String getRefreshToken() {
        if (user != null) {
            return user.getRefreshToken();
        }
        LogUtils.w(TAG, "get refresh token on null user");
        return "";
    }

    public User getUser() {
        return user;
    }

    /**
     * Lookup order: memory, then preferences, then a newly generated device id that is stored for
     * later calls. Before initLoad this only returns the in-memory value, which may be null, and
     * generates nothing.
     */
    public String getVisitorId() {
        String visitorId = mVisitorId;
        if (TextUtils.isEmpty(visitorId) && null != loginPreferences) {
            visitorId = loginPreferences.getString(SDKUserVisitorIdKey);
            if (TextUtils.isEmpty(visitorId)) {
                visitorId = DeviceUtil.genUniqueID(application);
                loginPreferences.put(SDKUserVisitorIdKey, visitorId);
            }
            mVisitorId = visitorId;
        }
        return visitorId;
    }

    public void init(Application app) {
        application = app;
    }

    public void initLoad() {
        // Opens the encrypted store under a key from SecureKey, then loads the last saved user.
        loginPreferences = new SecurePreferences(application, SDKLoginPreferencesName, SecureKey.getKey(application), true);
        loadLocalUser();

    }

    public boolean isValidUser() {
        return user != null && user.isValidToken();
    }

    /**
     * Sets only lastLoginUser. The current user stays null until a login or refresh, which is why
     * isValidUser is false right after startup. Returns null when nothing is stored.
     */
    public User loadLocalUser() {
        if (null != loginPreferences) {
            try {
                String jstr = loginPreferences.getString(SDKLastUserSaveKey);
                if (!TextUtils.isEmpty(jstr)) {
                    lastLoginUser = new User(jstr);
                    return lastLoginUser;
                }
            } catch (Exception e) {
                LogUtils.showStack(TAG, e.toString());
            }
        }
        return null;
    }

    /**
     * Writes to storage only when makeExpired actually changed an expiry.
     */
    public void makeCurUserExpired() {
        if (null != user && user.makeExpired()) {
            saveLocalUser(user);
        }
    }

    /**
     * Updates the access and refresh tokens and the access expiry only; the refresh expiry is
     * kept. The update is ignored when there is no current user, and rejected and logged when
     * either token is empty.
     */
    public void refreshToken(String accessToken, String refreshToken, long expires) {
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
            if (null != user) {
                user.setAccessToken(accessToken);
                user.setRefreshToken(refreshToken);
                user.setExpires(expires);
                saveLocalUser(user);
            }
        } else {
            LogUtils.showStack(TAG, "refresh token empty");
        }
    }

    /**
     * Clears both the cache and the stored value, so the next getVisitorId call generates and
     * saves a new id.
     */
    public void resetVisitorId() {
        mVisitorId = null;
        if (null != loginPreferences) {
            loginPreferences.put(SDKUserVisitorIdKey, null);
        }
    }

    /**
     * Updates the cached object in place when one exists, so any holder of the earlier
     * getLastInheritAccount result sees the new values.
     */
    public void saveLastInheritAccount(String account, String password) {
        if (null == lastSaveInheritAccount) {
            lastSaveInheritAccount = new AccountPassword(account, password);
        } else {
            lastSaveInheritAccount.account = account;
            lastSaveInheritAccount.password = password;
        }

        if (null != loginPreferences) {
            loginPreferences.put(SDKLastInheritSaveKey, lastSaveInheritAccount.getJsonString());
        }
    }

    /**
     * Saving null, or a user whose JSON form is empty, removes the stored entry. A null user also
     * clears lastLoginUser; otherwise its fields are copied into lastLoginUser, so that object is
     * never the same instance as savedUser.
     */
    public void saveLocalUser(User savedUser) {
        if (null != loginPreferences) {
            String jstr = null;
            if (null != savedUser) {
                jstr = savedUser.getJsonString();
                if (TextUtils.isEmpty(jstr)) {
                    jstr = null;
                }
            }
            loginPreferences.put(SDKLastUserSaveKey, jstr);
        }
        if (null != lastLoginUser) {
            if (null != savedUser) {
                lastLoginUser.fillUser(savedUser);
            } else {
                lastLoginUser = null;
            }
        }
        else {
            lastLoginUser = savedUser != null ? new User(savedUser) : null;
        }
    }

    /**
     * setUser(null) clears the current user and also erases the saved one, so a later
     * checkAccessTokenAsync fails with invalid token.
     */
    public void setUser(User loggedUser) {
        this.user = loggedUser;
        saveLocalUser(this.user);
    }
}
