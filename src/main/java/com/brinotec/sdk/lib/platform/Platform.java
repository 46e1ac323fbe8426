/*
 * Account platforms; a User's grant type is mapped to one of these.
 */
package com.brinotec.sdk.lib.platform;

public enum Platform {
    FACEBOOK,
    GOOGLE,
    TWITTER,
    YU_YAN,
    INHERIT,
    VISITOR,
    APPLE
}
