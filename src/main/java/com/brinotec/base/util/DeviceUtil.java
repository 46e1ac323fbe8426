/*
 * Each call returns a new random UUID string; keeping one across calls is up to the caller.
 */
package com.brinotec.base.util;

import android.app.Application;

import java.util.UUID;

public class DeviceUtil {
    /**
     * @return a new id, unique for each call
     */
    public static String genUniqueID(Application app) {
        return UUID.randomUUID().toString();
    }
}
