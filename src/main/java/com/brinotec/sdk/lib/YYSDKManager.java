/*
 * Holds the project id and app key for later requests and starts the SDK. init sets the server
 * address for HttpTask, then sets up UserManager and has it load its saved state.
 */
package com.brinotec.sdk.lib;

import android.app.Application;

import com.brinotec.base.net.HttpTask;
import com.brinotec.sdk.lib.api.UserManager;

/**
 * The SDK's entry: a game app calls init once from its Application before any Api call.
 */
public class YYSDKManager {
    private static YYSDKManager mInstance;

    private String projectId;
    private String appKey;

    public static YYSDKManager get() {
        if (null == mInstance) {
            synchronized (YYSDKManager.class) {
                if (null == mInstance) {
                    mInstance = new YYSDKManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param serverUrl the SDK server's address, which Api's paths are resolved against
     */
    public void init(Application app, String projectId, String appKey, String serverUrl) {
        this.projectId = projectId;
        this.appKey = appKey;
        // Runs before UserManager starts. A malformed address throws IllegalArgumentException
        // here, after the ids have already been stored.
        HttpTask.setServerUrl(serverUrl);
        UserManager.get().init(app);
        UserManager.get().initLoad();
    }

    public String getProjectId() {
        return projectId;
    }

    public String getAppKey() {
        return appKey;
    }
}
