package com.braneza.BeeFramework.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * Receives the JSON replies a model (BaseModel) hands on after each request.
 */
public interface BusinessResponse
{
    /**
     * A JSONException thrown here propagates out of BaseModel.OnMessageResponse and skips the
     * listeners after this one.
     */
    void OnMessageResponse(String url, JSONObject jo, HttpResponse2 status) throws JSONException;
}
