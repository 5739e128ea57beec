/*
 * Parses a list reply made of a status object and an array of AddressItem under the data key;
 * conversion here runs only from JSON to objects.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "addresslistResponse")
public class AddressListResponse extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.STATUS)
    public ResponseStatus status = new ResponseStatus();
    /**
     * Starts empty and is only ever appended to, by fromJson.
     */
    public ArrayList<AddressItem> data = new ArrayList<AddressItem>();

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        ResponseStatus status_json = new ResponseStatus();
        status_json.fromJson(jsonObject.optJSONObject(JsonKeys.STATUS));
        status = status_json;
        // A missing or non-array data key leaves the list as it was; items are appended, so two
        // calls on one object with a 3-item reply leave 6 entries.
        JSONArray dataArray = jsonObject.optJSONArray(JsonKeys.DATA);
        if (dataArray != null)
        {
            for (int i = 0; i < dataArray.length(); i++)
            {
                AddressItem item = new AddressItem();
                // getJSONObject throws JSONException on a non-object element, ending the loop with
                // earlier items already added.
                item.fromJson(dataArray.getJSONObject(i));
                data.add(item);
            }
        }
    }
}
