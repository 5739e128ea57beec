/*
 * Config record of phone and web URL strings, converted to and from JSON.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CONFIG")
public class ConfigData extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.PHONE)
    public String phone;
    @Column(name = JsonKeys.WEB_URL)
    public String webUrl;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Missing keys become empty strings, so parsed values are never null, and toJson omits any
        // field still null.
        phone = jsonObject.optString(JsonKeys.PHONE);
        webUrl = jsonObject.optString(JsonKeys.WEB_URL);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.PHONE, phone);
        jsonObject.put(JsonKeys.WEB_URL, webUrl);

        return jsonObject;
    }
}
