/*
 * Maps an image's url and thumb strings between JSON and the GOOD_IMAGES table.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GOOD_IMAGES")
public class GoodImages extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.URL)
    public String url;
    @Column(name = JsonKeys.THUMB)
    public String thumb;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // The early return on null means a missing nested key, as in DeviceInfo, yields an
        // instance with both fields still null.
        if (jsonObject == null)
        {
            return;
        }

        url = jsonObject.optString(JsonKeys.URL);
        thumb = jsonObject.optString(JsonKeys.THUMB);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Null fields drop their keys from the output, because org.json put removes a key given
        // null.
        jsonObject.put(JsonKeys.URL, url);
        jsonObject.put(JsonKeys.THUMB, thumb);

        return jsonObject;
    }
}
