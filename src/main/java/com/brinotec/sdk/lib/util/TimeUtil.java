/*
 * Example: a device clock of 1,000,000 ms with an offset of -2,000 gives 998,000. Before any
 * answer with a Date header the offset is 0.
 */
package com.brinotec.sdk.lib.util;

import com.brinotec.base.net.HttpTask;

public class TimeUtil {
    /**
     * @return the server's clock in ms: the device's plus the offset read from the last answer
     */
    public static long getServerNowTimestamp() {
        return System.currentTimeMillis() + HttpTask.getServerTimeOffset();
    }
}
