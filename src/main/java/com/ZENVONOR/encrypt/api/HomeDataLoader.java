package com.ZENVONOR.encrypt.api;

import android.content.Context;

import com.ZENVONOR.encrypt.protocol.ConfigData;
import com.ZENVONOR.encrypt.protocol.ConfigResponse;
import com.braneza.BeeFramework.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * The app's server config ("/config": service phone and web address). The instance created last
 * is the shared one that getInstance() returns.
 */
public class HomeDataLoader extends BaseModel {

    /**
     * Null until a loader is constructed; after that, the loader built last.
     */
    private static HomeDataLoader instance;

    /**
     * Null until the first successful reply.
     */
    public ConfigData config;

    public HomeDataLoader(Context context)
    {
        super(context);
        // Each new loader replaces the shared one, even if an older one is still loading.
        instance = this;
    }

    public static HomeDataLoader getInstance()
    {
        return instance;
    }

    public void load()
    {
        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, HttpResponse2 status)
            {
                HomeDataLoader.this.callback(url, json, status);
                try {
                    ConfigResponse response = new ConfigResponse();
                    response.fromJson(json);
                    // A failed reply keeps the config loaded before.
                    if (json != null && response.status.succeed == 1) {
                        config = response.data;
                        // Listeners hear only successful replies.
                        OnMessageResponse(url, json, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // The request sends no parameters.
        callback.url("/config").type(JSONObject.class);
        aq.ajax(callback);
    }
}
