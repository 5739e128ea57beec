package com.braneza.BeeFramework.model;

import java.util.Map;

import app.net.http.HttpResponse2;

/**
 * One request: the path, the reply type and the form params; BeeQuery sends it and calls
 * callback on the main thread with the absolute url, the reply (null on failure) and the status.
 */
public abstract class BeeCallback<T>
{
    private String url;
    private Class<T> type;
    /**
     * Null means the request is a GET; an empty map still makes a POST with an empty body.
     */
    private Map<String, ?> params;

    public BeeCallback<T> url(String url)
    {
        this.url = url;
        return this;
    }

    public BeeCallback<T> type(Class<T> type)
    {
        this.type = type;
        return this;
    }

    /**
     * With params the request is a form POST; without, a GET.
     */
    public BeeCallback<T> params(Map<String, ?> params)
    {
        this.params = params;
        return this;
    }

    public String getUrl()
    {
        return url;
    }

    public Class<T> getType()
    {
        return type;
    }

    public Map<String, ?> getParams()
    {
        return params;
    }

    /**
     * Runs on the main thread. object is null whenever the request failed; status then holds the
     * HTTP code, NETWORK_ERROR or TRANSFORM_ERROR.
     */
    public abstract void callback(String url, T object, HttpResponse2 status);
}
