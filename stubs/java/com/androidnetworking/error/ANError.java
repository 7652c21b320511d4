package com.androidnetworking.error;

/**
 * Stand-in for the HTTP client library's request error; see ANRequest.
 */
public class ANError extends Exception {

    /**
     * Only the cause is kept; the library's ANError also carries the HTTP error code, body and
     * detail.
     */
    public ANError(Throwable cause) {
        super(cause);
    }
}
