/*
 * Maps one goods entry, made of five text fields and a nested image block, between JSON and a
 * Model row. fromJson copies each string key and builds the image object. toJson writes the
 * strings back and adds the image block only when it is set.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "POLICY_GOODS")
public class PolicyGoods extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.NAME)
    public String name;
    @Column(name = JsonKeys.DESCRIPTION)
    public String description;
    @Column(name = JsonKeys.SHARER)
    public String sharer;
    @Column(name = JsonKeys.PRICE)
    public String price;
    @Column(name = JsonKeys.COUNT)
    public String count;
    @Column(name = JsonKeys.PHOTO)
    public GoodImages img;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // optString yields an empty string for an absent key, so after fromJson none of these five
        // strings is null; price and count are kept as text with no numeric parsing.
        name = jsonObject.optString(JsonKeys.NAME);
        description = jsonObject.optString(JsonKeys.DESCRIPTION);
        sharer = jsonObject.optString(JsonKeys.SHARER);
        price = jsonObject.optString(JsonKeys.PRICE);
        count = jsonObject.optString(JsonKeys.COUNT);
        // A new image object is made even when PHOTO is absent; its fromJson then receives null.
        GoodImages img_json = new GoodImages();
        img_json.fromJson(jsonObject.optJSONObject(JsonKeys.PHOTO));
        img = img_json;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.NAME, name);
        jsonObject.put(JsonKeys.DESCRIPTION, description);
        jsonObject.put(JsonKeys.SHARER, sharer);
        jsonObject.put(JsonKeys.PRICE, price);
        jsonObject.put(JsonKeys.COUNT, count);
        if (null != img)
        {
            jsonObject.put(JsonKeys.PHOTO, img.toJson());
        }

        return jsonObject;
    }
}
