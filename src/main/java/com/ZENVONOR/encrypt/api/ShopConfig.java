/*
 * Loads the help centre sections from "/shopHelp", a request sent with no parameters. The callback
 * passes every reply to the base model and reads status and data by hand rather than through a
 * response class. On success it rebuilds items from each element of data and keeps the whole reply
 * text in cellOption. Listeners are told of every non-null reply, whether it succeeded or not.
 */
package com.ZENVONOR.encrypt.api;

import android.content.Context;

import com.ZENVONOR.encrypt.protocol.ResponseStatus;
import com.ZENVONOR.encrypt.protocol.ShopHelpInfo;
import com.braneza.BeeFramework.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * The help centre from "/shopHelp": its sections, and the reply itself (cellOption), which a
 * section's cell hands on to the section screen G1_HelpActivity as its "data" extra.
 */
public class ShopConfig extends BaseModel {

    public ArrayList<ShopHelpInfo> items = new ArrayList<ShopHelpInfo>();
    public String cellOption;

    public ShopConfig(Context context) {
        super(context);
    }

    /**
     * Replaces the sections with the server's; a failed reply keeps the ones held.
     */
    public void load() {
        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, HttpResponse2 status) {
                ShopConfig.this.callback(url, json, status);
                try {
                    if (json == null) {
                        return;
                    }
                    ResponseStatus responseStatus = new ResponseStatus();
                    responseStatus.fromJson(json.optJSONObject("status"));
                    JSONArray data = json.optJSONArray("data");
                    // A success without a data array is treated like a failure: items and
                    // cellOption stay as they were.
                    if (responseStatus.succeed == 1 && data != null) {
                        items.clear();
                        for (int i = 0; i < data.length(); i++) {
                            ShopHelpInfo section = new ShopHelpInfo();
                            // getJSONObject throws if an element is not an object. The catch then
                            // skips the listener call, and items holds only the sections parsed
                            // before that element.
                            section.fromJson(data.getJSONObject(i));
                            items.add(section);
                        }
                        // cellOption is set only after every section has parsed, so it and items
                        // always come from the same reply.
                        cellOption = json.toString();
                    }
                    // This is reached for failed replies too, so a listener has to check items
                    // itself rather than assume new data.
                    ShopConfig.this.OnMessageResponse(url, json, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        callback.url("/shopHelp").type(JSONObject.class);
        aq.ajax(callback);
    }
}
