/*
 * Maps one time and context pair between JSON and the EXPRESS_ITEM table, keeping both as strings
 * with no parsing of the time.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "EXPRESS_ITEM")
public class ExpressItem extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.TIME)
    public String time;
    @Column(name = JsonKeys.CONTEXT)
    public String context;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Missing keys become empty strings. A null argument leaves both fields null on a new
        // instance.
        time = jsonObject.optString(JsonKeys.TIME);
        context = jsonObject.optString(JsonKeys.CONTEXT);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.TIME, time);
        jsonObject.put(JsonKeys.CONTEXT, context);

        return jsonObject;
    }
}
