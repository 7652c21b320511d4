package com.androidnetworking.common;

/**
 * Stand-in for the HTTP client library's request priority; see ANRequest.
 */
public enum Priority {
    /**
     * Only MEDIUM exists here; the library's Priority also has LOW, HIGH and IMMEDIATE.
     */
    MEDIUM
}
