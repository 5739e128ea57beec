/*
 * Holds a help section: a title and a list of entries read from the ARTICLE array, moved between
 * JSON and a Model row. fromJson appends entries. toJson always writes an ARTICLE array, even when
 * it is empty.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SHOP_HELP")
public class ShopHelpInfo extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.TITLE)
    public String title;
    public ArrayList<ListEntry> entries = new ArrayList<ListEntry>();

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        title = jsonObject.optString(JsonKeys.TITLE);
        JSONArray entriesArray = jsonObject.optJSONArray(JsonKeys.ARTICLE);
        if (entriesArray != null)
        {
            for (int i = 0; i < entriesArray.length(); i++)
            {
                ListEntry item = new ListEntry();
                item.fromJson(entriesArray.getJSONObject(i));
                // Appended to the existing list, so repeated fromJson calls accumulate entries.
                entries.add(item);
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.TITLE, title);
        JSONArray entriesArray = new JSONArray();
        for (ListEntry item : entries)
        {
            entriesArray.put(item.toJson());
        }
        jsonObject.put(JsonKeys.ARTICLE, entriesArray);

        return jsonObject;
    }
}
