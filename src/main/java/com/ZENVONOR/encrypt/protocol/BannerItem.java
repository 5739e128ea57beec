/*
 * Banner entry made of a nested GoodImages photo and three strings, converted to and from JSON.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "BANNER")
public class BannerItem extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.PHOTO)
    public GoodImages photo;
    @Column(name = JsonKeys.ACTION)
    public String action;
    @Column(name = JsonKeys.ACTION_ID)
    public String actionId;
    @Column(name = JsonKeys.URL)
    public String url;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // photo is replaced by a new GoodImages even when the key is missing.
        GoodImages photo_json = new GoodImages();
        photo_json.fromJson(jsonObject.optJSONObject(JsonKeys.PHOTO));
        photo = photo_json;
        // has() keeps an absent key as null instead of the empty string optString alone would
        // give. Because put drops null values, absence survives a round trip: an object with only
        // the URL key parses to null action and actionId, and serializes back with just the URL
        // key and the photo.
        action = jsonObject.has(JsonKeys.ACTION) ? jsonObject.optString(JsonKeys.ACTION) : null;
        actionId = jsonObject.has(JsonKeys.ACTION_ID) ? jsonObject.optString(JsonKeys.ACTION_ID) : null;
        url = jsonObject.has(JsonKeys.URL) ? jsonObject.optString(JsonKeys.URL) : null;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != photo)
        {
            jsonObject.put(JsonKeys.PHOTO, photo.toJson());
        }
        jsonObject.put(JsonKeys.ACTION, action);
        jsonObject.put(JsonKeys.ACTION_ID, actionId);
        jsonObject.put(JsonKeys.URL, url);

        return jsonObject;
    }
}
