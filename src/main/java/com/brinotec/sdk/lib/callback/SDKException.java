/*
 * Checked exception carrying a numeric code beside its message, such as 1001 or 1002 in the tests.
 */
package com.brinotec.sdk.lib.callback;

/**
 * A refusal from the SDK or its server, with the server's code.
 */
public class SDKException extends Exception {
    private final int code;

    public SDKException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
