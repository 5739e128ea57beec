/*
 * Describes one shipping option as a string id, name and fee, moved between JSON and a Model row.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SHIPPING")
public class ShippingOption extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.ID)
    public String id;
    @Column(name = JsonKeys.NAME)
    public String name;
    @Column(name = JsonKeys.FEE)
    public String fee;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        id = jsonObject.optString(JsonKeys.ID);
        name = jsonObject.optString(JsonKeys.NAME);
        // fee stays a string with no numeric parsing, so any text received is kept as is, and an
        // absent fee becomes empty text.
        fee = jsonObject.optString(JsonKeys.FEE);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.ID, id);
        jsonObject.put(JsonKeys.NAME, name);
        jsonObject.put(JsonKeys.FEE, fee);

        return jsonObject;
    }
}
