/*
 * Flat record of four string fields, each mapped to one JSON key, used nested in the address
 * request and the address list reply.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ADDRESS")
public class AddressItem extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.ID)
    public String id;
    @Column(name = JsonKeys.CONSIGNEE)
    public String consignee;
    @Column(name = JsonKeys.MOBILE)
    public String mobile;
    @Column(name = JsonKeys.ADDRESS)
    public String address;

    /**
     * optString gives an empty string for any missing key, so a parsed item holds no null fields;
     * the ADDRESS key is reused here one level below the request's ADDRESS key.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        id = jsonObject.optString(JsonKeys.ID);
        consignee = jsonObject.optString(JsonKeys.CONSIGNEE);
        mobile = jsonObject.optString(JsonKeys.MOBILE);
        address = jsonObject.optString(JsonKeys.ADDRESS);
    }

    /**
     * Fields still null are left out by org.json's put, so a fresh item serializes to an empty
     * object while a parsed one keeps all four keys.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.ID, id);
        jsonObject.put(JsonKeys.CONSIGNEE, consignee);
        jsonObject.put(JsonKeys.MOBILE, mobile);
        jsonObject.put(JsonKeys.ADDRESS, address);

        return jsonObject;
    }
}
