/*
 * Keeps only the status, in its message, e.g. "error response. HTTP 500"; the body is dropped.
 */
package com.brinotec.base.net;

import java.io.IOException;

/**
 * An HTTP answer outside 2xx.
 */
public class HttpResponseException extends IOException {
    public HttpResponseException(String message, HttpResponse response) {
        super(message + " HTTP " + response.getCode());
    }
}
