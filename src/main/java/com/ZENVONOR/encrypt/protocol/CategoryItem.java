/*
 * Category record of id, name and model strings plus a list of DeviceInfo entries, converted to
 * and from JSON. The device list is read from and written as a JSON array under its own key, each
 * element going through DeviceInfo's own conversion.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CATEGORY")
public class CategoryItem extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.ID)
    public String id;
    @Column(name = JsonKeys.NAME)
    public String name;
    @Column(name = JsonKeys.MODEL)
    public String model;
    /**
     * Non-null from the start; fromJson only appends to it and toJson iterates it directly.
     */
    public ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        id = jsonObject.optString(JsonKeys.ID);
        name = jsonObject.optString(JsonKeys.NAME);
        model = jsonObject.optString(JsonKeys.MODEL);
        // A missing devices key leaves the list as it was, and repeated parsing appends again.
        // Each element must be a JSON object or getJSONObject throws, leaving the items before it
        // already added.
        JSONArray devicesArray = jsonObject.optJSONArray(JsonKeys.DEVICES);
        if (devicesArray != null)
        {
            for (int i = 0; i < devicesArray.length(); i++)
            {
                DeviceInfo item = new DeviceInfo();
                item.fromJson(devicesArray.getJSONObject(i));
                devices.add(item);
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.ID, id);
        jsonObject.put(JsonKeys.NAME, name);
        jsonObject.put(JsonKeys.MODEL, model);
        // Always written, as an empty array when there are no devices.
        JSONArray devicesArray = new JSONArray();
        for (DeviceInfo item : devices)
        {
            devicesArray.put(item.toJson());
        }
        jsonObject.put(JsonKeys.DEVICES, devicesArray);

        return jsonObject;
    }
}
