/*
 * Parses a status block and a list of CategoryItem entries from the DATA array, and writes them
 * back in the same shape. Each array element goes through CategoryItem.fromJson and
 * CategoryItem.toJson in order.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "equipmentsResponse")
public class EquipmentsResponse extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.STATUS)
    public ResponseStatus status = new ResponseStatus();
    public ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        ResponseStatus status_json = new ResponseStatus();
        status_json.fromJson(jsonObject.optJSONObject(JsonKeys.STATUS));
        status = status_json;
        // A missing or non-array DATA value leaves items as it was. Parsed entries are appended
        // without clearing the list, so a second fromJson on the same instance keeps the earlier
        // entries.
        JSONArray itemsArray = jsonObject.optJSONArray(JsonKeys.DATA);
        if (itemsArray != null)
        {
            for (int i = 0; i < itemsArray.length(); i++)
            {
                CategoryItem item = new CategoryItem();
                // getJSONObject throws JSONException for an element that is not an object. That
                // ends the parse, and the items already read stay in the list.
                item.fromJson(itemsArray.getJSONObject(i));
                items.add(item);
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != status)
        {
            jsonObject.put(JsonKeys.STATUS, status.toJson());
        }
        // DATA is always written, as an empty array when items is empty.
        JSONArray itemsArray = new JSONArray();
        for (CategoryItem item : items)
        {
            itemsArray.put(item.toJson());
        }
        jsonObject.put(JsonKeys.DATA, itemsArray);

        return jsonObject;
    }
}
