/*
 * Holds a tracking number and an ordered list of ExpressItem steps. The steps are read from and
 * written to the CONTENT array, and each element goes through ExpressItem's own fromJson and
 * toJson.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "EXPRESS")
public class ExpressInfo extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.EXPRESS_NO)
    public String expressNo;
    public ArrayList<ExpressItem> items = new ArrayList<ExpressItem>();

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        expressNo = jsonObject.optString(JsonKeys.EXPRESS_NO);
        // Elements are parsed in array order and appended, so the list order matches the JSON.
        // Entries already in the list are kept.
        JSONArray itemsArray = jsonObject.optJSONArray(JsonKeys.CONTENT);
        if (itemsArray != null)
        {
            for (int i = 0; i < itemsArray.length(); i++)
            {
                ExpressItem item = new ExpressItem();
                item.fromJson(itemsArray.getJSONObject(i));
                items.add(item);
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.EXPRESS_NO, expressNo);
        // CONTENT is always emitted, as an empty array when there are no items. A null expressNo
        // leaves its key out.
        JSONArray itemsArray = new JSONArray();
        for (ExpressItem item : items)
        {
            itemsArray.put(item.toJson());
        }
        jsonObject.put(JsonKeys.CONTENT, itemsArray);

        return jsonObject;
    }
}
