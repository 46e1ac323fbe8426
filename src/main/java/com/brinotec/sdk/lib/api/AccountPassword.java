/*
 * Saves and reads an account and password as a JSON object with account and password fields.
 */
package com.brinotec.sdk.lib.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An inherit account and its password, saved as JSON.
 */
public class AccountPassword {
    public String account;
    public String password;

    public AccountPassword(String account, String password) {
        this.account = account;
        this.password = password;
    }

    /**
     * @return null for null, empty or unreadable text
     */
    public static AccountPassword getFromJson(String jstr) {
        if (TextUtils.isEmpty(jstr)) {
            return null;
        }
        try {
            JSONObject jobj = new JSONObject(jstr);
            // Absent fields read as "" rather than null.
            return new AccountPassword(jobj.optString("account"), jobj.optString("password"));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getJsonString() {
        try {
            // putOpt leaves out null fields, so ("a", null) is saved as {"account":"a"} and reads
            // back with the password "".
            return new JSONObject().putOpt("account", account).putOpt("password", password).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
