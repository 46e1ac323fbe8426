/*
 * Checks UserManager's local state: what it keeps in memory, what it saves across SDK restarts,
 * and how User decides expiry. No stub server is started here. SdkTestSupport.start restarts the
 * SDK on the same app data, so anything read after a restart came from storage.
 */
package com.brinotec.sdk.lib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brinotec.sdk.lib.YYSDKManager;
import com.brinotec.sdk.lib.platform.Platform;
import com.brinotec.sdk.lib.util.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private static final String SERVER = "http://localhost:1/";
    private static final long MINUTE = 60 * 1000L;

    private UserManager manager() {
        return UserManager.get();
    }

    /**
     * Both tokens contain "secret" so that the saved-file check below can look for that word.
     */
    private static User user(String grantType, long expires, long refreshExpires) {
        User user = new User();
        user.setId("42");
        user.setAccount("yy_42");
        user.setGrantType(grantType);
        user.setAccessToken("access-secret");
        user.setRefreshToken("refresh-secret");
        user.setExpires(expires);
        user.setRefreshExpires(refreshExpires);
        return user;
    }

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start(SERVER);
    }

    @Test
    public void startSetsTheSdkAndLoadsTheSavedUser() throws Exception {
        assertEquals(SdkTestSupport.PROJECT_ID, YYSDKManager.get().getProjectId());
        assertEquals(SdkTestSupport.APP_KEY, YYSDKManager.get().getAppKey());
        assertNull(manager().getLastLoginUser());

        manager().setUser(user(User.GRANT_INHERIT, Long.MAX_VALUE, Long.MAX_VALUE));
        SdkTestSupport.start(SERVER);

        // A restart loads the saved user only as the last login user; there is no current user
        // until a new login.
        assertNull(manager().getUser());
        User last = manager().getLastLoginUser();
        assertEquals("refresh-secret", last.getRefreshToken());
        assertEquals(User.GRANT_INHERIT, last.getGrantType());
        assertEquals(Platform.INHERIT, manager().getLastLoginPlatform());
        String file = RuntimeEnvironment.getApplication()
                .getSharedPreferences(UserManager.SDKLoginPreferencesName, Context.MODE_PRIVATE).getAll().toString();
        // The raw preferences file may hold neither any token text nor the plain save key name.
        assertFalse(file, file.contains("secret") || file.contains(UserManager.SDKLastUserSaveKey));
    }

    @Test
    public void sessionStateFollowsTheCurrentUser() throws Exception {
        // With no user, the token getters give "" rather than null.
        assertEquals("", manager().getAccessToken());
        assertEquals("", manager().getRefreshToken());
        assertFalse(manager().isValidUser());

        // Server time plus 24 hours, so the user stays valid under the early-expiry margins tested
        // below.
        long future = TimeUtil.getServerNowTimestamp() + 24 * 60 * MINUTE;
        manager().setUser(user(User.GRANT_GOOGLE, future, future));
        assertTrue(manager().isValidUser());
        assertEquals(Platform.GOOGLE, manager().getCurUserPlatform());

        manager().refreshToken("access-2", "refresh-2", future + MINUTE);
        assertEquals("access-2", manager().getAccessToken());
        // refreshToken updates both the current user and the saved last-login copy.
        assertEquals("refresh-2", manager().getLastLoginUser().getRefreshToken());

        manager().makeCurUserExpired();
        assertFalse(manager().isValidUser());
        SdkTestSupport.start(SERVER);
        User last = manager().getLastLoginUser();
        assertEquals("access-2", last.getAccessToken());
        // Expiring the user saves both expiries as 0, while the tokens stay.
        assertEquals(0, last.getExpires());
        assertEquals(0, last.getRefreshExpires());
    }

    @Test
    public void visitorIdIsKeptUntilReset() throws Exception {
        String visitorId = manager().getVisitorId();
        SdkTestSupport.start(SERVER);
        // The visitor id survives restarts and changes only through resetVisitorId.
        assertEquals(visitorId, manager().getVisitorId());

        manager().resetVisitorId();
        String newId = manager().getVisitorId();
        assertNotEquals(visitorId, newId);
        SdkTestSupport.start(SERVER);
        assertEquals(newId, manager().getVisitorId());
    }

    @Test
    public void inheritAccountIsKept() throws Exception {
        assertNull(manager().getLastInheritAccount());
        // The quote in the password checks that JSON escaping round-trips.
        manager().saveLastInheritAccount("inherit-code", "pw\"1");
        SdkTestSupport.start(SERVER);

        AccountPassword saved = manager().getLastInheritAccount();
        assertEquals("inherit-code", saved.account);
        assertEquals("pw\"1", saved.password);
        assertNull(AccountPassword.getFromJson("not json"));
    }

    @Test
    public void userRecordRoundTripsAndExpiresEarly() {
        long now = TimeUtil.getServerNowTimestamp();
        // Expiries 10 s beyond 5 and 60 minutes from now still count as valid.
        User user = user(User.GRANT_VISITOR, now + 5 * MINUTE + 10000, now + 60 * MINUTE + 10000);
        user.setState(3);
        User copy = new User(user.clone().getJsonString());
        assertEquals(user.getJsonString(), copy.getJsonString());
        assertEquals(Platform.VISITOR, copy.getPlatform());
        assertTrue(copy.isValidToken());
        assertTrue(copy.isValidRefreshToken());

        copy.setExpires(now + 5 * MINUTE - 10000);
        copy.setRefreshExpires(now + 60 * MINUTE - 10000);
        // 10 s inside those windows counts as expired: the access token is treated as expired 5
        // minutes early and the refresh token 60 minutes early.
        assertTrue(copy.isExpired());
        assertTrue(copy.isRefreshExpired());
        assertFalse(copy.isValidToken());
        assertFalse(copy.isValidRefreshToken());
        // The copy is a separate object, so changing it leaves the original valid.
        assertFalse(user.isExpired());

        user.setAccessToken("");
        // An empty access token also makes the refresh token invalid.
        assertFalse(user.isValidRefreshToken());
        // A grant type with no matching platform maps to null.
        assertNull(new User("{\"user_type\":\"refresh_token\"}").getPlatform());
    }
}
