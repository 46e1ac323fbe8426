/*
 * Holds one account's session: id, account, grant type, access and refresh tokens, their expiry
 * times in milliseconds, and a state value. Expiry is checked against
 * TimeUtil.getServerNowTimestamp, with margins that treat tokens as expired early. The stored JSON
 * form uses its own keys (user_id, user_account, access_expires_at and others), different from the
 * server response keys that Api.fillUser reads; the String constructor reads exactly the keys
 * getJsonObject writes. Copies are made with fillUser, the copy constructor or clone.
 */
package com.brinotec.sdk.lib.api;

import android.text.TextUtils;

import com.brinotec.sdk.lib.platform.Platform;
import com.brinotec.sdk.lib.ui.LogUtils;
import com.brinotec.sdk.lib.util.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class User implements Cloneable
{
    private static final String TAG = "User";

    /**
     * 5 * 60 * 1000 = 300,000 ms: an access token counts as expired five minutes before its stated
     * expiry.
     */
    private static long ExpiredOffset = 5 * 60 * 1000L;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms: a refresh token counts as expired one hour before its stated
     * expiry.
     */
    private static long RefreshExpiredOffset = 60 * 60 * 1000L;

    /**
     * These grant type strings are mapped to a Platform by UserManager.grantTypeToPlatform.
     * GRANT_REFRESH has no mapping there; it is the grant sent to Api.login when refreshing.
     */
    public static final String GRANT_YY = "password";
    public static final String GRANT_FACEBOOK = "facebook";
    public static final String GRANT_GOOGLE = "google";
    public static final String GRANT_APPLE = "apple";
    public static final String GRANT_TWITTER = "twitter";
    public static final String GRANT_INHERIT = "inherit";
    public static final String GRANT_VISITOR = "visitor";
    public static final String GRANT_REFRESH = "refresh_token";

    private String id;
    private String account;
    private String grantType;
    private String accessToken;
    private String refreshToken;
    private long expires; // ms
    private long refreshExpires; // ms
    private int state;

    public User(){}

    public User(User that)
    {
        fillUser(that);
    }

    /**
     * The opt getters turn a missing key into "" or 0 instead of throwing. Unparseable text is
     * caught and logged, which leaves null strings and zero expiries, so the resulting user fails
     * isValidToken.
     */
    public User(String jstr)
    {
        try
        {
            JSONObject jobj = new JSONObject(jstr);
            id = jobj.optString("user_id");
            account = jobj.optString("user_account");
            grantType = jobj.optString("user_type");
            accessToken = jobj.optString("access_token");
            refreshToken = jobj.optString("refresh_token");
            expires = jobj.optLong("access_expires_at");
            refreshExpires = jobj.optLong("refresh_expires_at");
            state = jobj.optInt("user_state");
        }
        catch (Exception e)
        {
            LogUtils.showStack(TAG, e.toString());
        }
    }

    /**
     * Does not call super.clone. The copy constructor copies all eight fields, which are strings
     * and primitives, so the copy shares no mutable state with the original.
     */
    @Override
    public User clone()
    {
        return new User(this);
    }

    public void fillUser(User that)
    {
        this.id = that.id;
        this.account = that.account;
        this.grantType = that.grantType;
        this.accessToken = that.accessToken;
        this.refreshToken = that.refreshToken;
        this.expires = that.expires;
        this.refreshExpires = that.refreshExpires;
        this.state = that.state;
    }

    /**
     * @return the accessToken
     */
    public String getAccessToken()
    {
        return accessToken;
    }

    /**
     * @return the account
     */
    public String getAccount()
    {
        return account;
    }

    /**
     * @return the expires
     */
    public long getExpires()
    {
        return expires;
    }

    /**
     * @return the grantType
     */
    public String getGrantType()
    {
        return grantType;
    }

    /**
     * @return the id
     */
    public String getId()
    {
        return id;
    }

    /**
     * putOpt skips null values, so a null token is left out of the JSON and read back as "" by the
     * String constructor. If a JSONException occurs, null is returned, and getJsonString passes
     * that on as a null string.
     */
    public JSONObject getJsonObject()
    {
        JSONObject jobj = null;
        try
        {
            jobj = new JSONObject();
            jobj.putOpt("user_id", this.id)
                    .putOpt("user_account", this.account)
                    .putOpt("user_type", this.grantType)
                    .putOpt("access_token", this.accessToken)
                    .putOpt("refresh_token", this.refreshToken)
                    .putOpt("access_expires_at", this.expires)
                    .putOpt("refresh_expires_at", this.refreshExpires)
                    .putOpt("user_state", this.state);
        } catch (JSONException e) {
            LogUtils.showStack(TAG, e.toString());
        }
        return jobj;
    }

    public String getJsonString()
    {
        JSONObject jobj = getJsonObject();
        return jobj != null ? jobj.toString() : null;
    }

    public Platform getPlatform()
    {
        return UserManager.grantTypeToPlatform(grantType);
    }

    /**
     * @return the refreshExpires
     */
    public long getRefreshExpires()
    {
        return refreshExpires;
    }

    /**
     * @return the refreshToken
     */
    public String getRefreshToken()
    {
        return refreshToken;
    }

    /**
     * @return the state
     */
    public int getState()
    {
        return state;
    }

    /**
     * A non-positive expiry always counts as expired, and makeExpired relies on this. For example,
     * with expires = 1,000,000,000 the token is expired once server time reaches 999,700,000.
     */
    public boolean isExpired()
    {
        return expires <= 0 || TimeUtil.getServerNowTimestamp() >= expires - ExpiredOffset;
    }

    /**
     * 刷新token是否过期
     * @return true is expired, other return false
     */
    public boolean isRefreshExpired()
    {
        // Same rule with the one-hour margin: with refreshExpires = 10,000,000 it is expired from
        // server time 6,400,000 onward.
        return refreshExpires <= 0 || TimeUtil.getServerNowTimestamp() >= refreshExpires - RefreshExpiredOffset;
    }

    /**
     * 是否是合法的可刷新token用户
     * @return true is valid, other return false
     */
    public boolean isValidRefreshToken()
    {
        // Also requires a non-empty access token, but checks only the refresh expiry. A user whose
        // access token has expired can still be refreshed.
        return !TextUtils.isEmpty(accessToken)
                && !TextUtils.isEmpty(refreshToken)
                && !isRefreshExpired();
    }

    /**
     * 是否是合法的用户
     * @return true is valid, other return false
     */
    public boolean isValidToken()
    {
        // Differs from isValidRefreshToken only in checking the access-token expiry with its
        // five-minute margin.
        return !TextUtils.isEmpty(accessToken)
                && !TextUtils.isEmpty(refreshToken)
                && !isExpired();
    }

    /**
     * 令牌失效
     * @return true is changed expired, other return false
     */
    public boolean makeExpired()
    {
        // Zeroing both expiries makes isExpired and isRefreshExpired true at once, so neither the
        // token nor the refresh path will accept this user. UserManager.makeCurUserExpired saves
        // only when this returns true.
        boolean changed = false;
        if (this.expires != 0) {
            this.setExpires(0);
            changed = true;
        }
        if (this.refreshExpires != 0) {
            this.setRefreshExpires(0);
            changed = true;
        }
        return changed;
    }

    /**
     * @param accessToken the accessToken to set
     */
    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    /**
     * @param account the account to set
     */
    public void setAccount(String account)
    {
        this.account = account;
    }

    /**
     * @param expires the expires to set
     */
    public void setExpires(long expires)
    {
        this.expires = expires;
    }

    /**
     * @param grantType the grantType to set
     */
    public void setGrantType(String grantType)
    {
        this.grantType = grantType;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @param refreshExpires the refreshExpires to set
     */
    public void setRefreshExpires(long refreshExpires)
    {
        this.refreshExpires = refreshExpires;
    }

    /**
     * @param refreshToken the refreshToken to set
     */
    public void setRefreshToken(String refreshToken)
    {
        this.refreshToken = refreshToken;
    }

    /**
     * @param state the state to set
     */
    public void setState(int state)
    {
        this.state = state;
    }

    /**
     * Returns the stored JSON form, tokens included, or null when serialization failed.
     */
    @Override
    public String toString()
    {
        return getJsonString();
    }
}
