package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Stand-in for the HTTP client library's entry point: get and post start a request's builder;
 * see ANRequest.
 */
public class AndroidNetworking {

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
