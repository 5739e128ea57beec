/*
 * Collects two lists: BannerItem entries from the BANNERS array and DeviceInfo entries from the
 * DEVICES array. fromJson appends parsed elements to each list in array order, and toJson rebuilds
 * both arrays from the lists. A parsed object therefore serialises back with the same element
 * order.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "HOME_DATA")
public class HomeData extends com.external.activeandroid.Model
{
    public ArrayList<BannerItem> categories = new ArrayList<BannerItem>();
    public ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Each array is optional on its own: an absent one leaves its list unchanged. Lists are
        // appended to, not cleared.
        JSONArray categoriesArray = jsonObject.optJSONArray(JsonKeys.BANNERS);
        if (categoriesArray != null)
        {
            for (int i = 0; i < categoriesArray.length(); i++)
            {
                BannerItem item = new BannerItem();
                // A non-object element throws JSONException and stops the parse, so DEVICES is not
                // read if BANNERS fails.
                item.fromJson(categoriesArray.getJSONObject(i));
                categories.add(item);
            }
        }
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

        // Both arrays are always written, empty when their lists are empty.
        JSONArray categoriesArray = new JSONArray();
        for (BannerItem item : categories)
        {
            categoriesArray.put(item.toJson());
        }
        jsonObject.put(JsonKeys.BANNERS, categoriesArray);
        JSONArray devicesArray = new JSONArray();
        for (DeviceInfo item : devices)
        {
            devicesArray.put(item.toJson());
        }
        jsonObject.put(JsonKeys.DEVICES, devicesArray);

        return jsonObject;
    }
}
