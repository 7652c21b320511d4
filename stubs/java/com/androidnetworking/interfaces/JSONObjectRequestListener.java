package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

/**
 * Stand-in for the HTTP client library's JSON answer listener; see ANRequest.
 * onResponse is called with the JSON body, onError with the error.
 */
public interface JSONObjectRequestListener {

    void onResponse(JSONObject response);

    void onError(ANError error);
}
