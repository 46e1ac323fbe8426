/*
 * JSON applies to request bodies only; GET params always stay form-encoded in the query string.
 */
package com.brinotec.base.net;

/**
 * How HttpTask encodes its params; with none set they are form-encoded.
 */
public enum DataFormat {
    JSON
}
