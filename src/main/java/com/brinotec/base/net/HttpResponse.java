/*
 * Status code and body text of one answer. Success means a code from 200 to 299, so 204 counts and
 * 304 does not.
 */
package com.brinotec.base.net;

public class HttpResponse {
    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
