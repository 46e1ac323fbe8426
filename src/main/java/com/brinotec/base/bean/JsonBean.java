/*
 * Wraps a response body parsed once into a JSONObject and reads fields from it. The constructor
 * throws JSONException when the body is not a JSON object, so callers get either a readable bean
 * or an error.
 */
package com.brinotec.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer read as a JSON object.
 */
public class JsonBean {
    private final JSONObject json;

    public JsonBean(String body) throws JSONException {
        json = new JSONObject(body);
    }

    /**
     * Throws when the key is absent or its value can't be read as a number.
     */
    public int getInt(String key) throws JSONException {
        return json.getInt(key);
    }

    /**
     * @return the object under key, or null when it is absent or not an object
     */
    public JSONObject getObject(String key) {
        return json.optJSONObject(key);
    }

    /**
     * @return the value under key as text, "" when it is absent
     */
    public String get(String key) {
        return json.optString(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
