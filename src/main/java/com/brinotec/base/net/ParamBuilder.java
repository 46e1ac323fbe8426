/*
 * Collects params in a HashMap. A repeated key keeps its last value, insertion order is not kept,
 * and build returns the live map rather than a copy.
 */
package com.brinotec.base.net;

import java.util.HashMap;

public class ParamBuilder {
    private final HashMap<String, String> params = new HashMap<>();

    public static ParamBuilder create() {
        return new ParamBuilder();
    }

    public ParamBuilder add(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HashMap<String, String> build() {
        return params;
    }
}
