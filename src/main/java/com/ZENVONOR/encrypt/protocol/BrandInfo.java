/*
 * Maps a JSON object's brand_id and brand_name into two string fields.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "BRAND")
public class BrandInfo extends com.external.activeandroid.Model
{
    @Column (name = "brand_id")
	public String brandId;
    @Column (name = "brand_name")
	public String brandName;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // optString never yields null and converts a non-string value to its text, so a numeric
        // brand_id of 12 is stored as "12".
        brandId = jsonObject.optString("brand_id");
        brandName = jsonObject.optString("brand_name");
        jsonObject.optString("url");
    }
}
