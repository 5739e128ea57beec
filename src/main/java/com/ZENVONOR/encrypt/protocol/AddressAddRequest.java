/*
 * Carries the session and one address as a request body, converting both ways by handing each
 * nested object to its own fromJson and toJson.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "addressaddRequest")
public class AddressAddRequest extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.SESSION)
    public CommonParams session;
    @Column(name = JsonKeys.ADDRESS)
    public AddressItem address = new AddressItem();

    /**
     * For a non-null argument, both fields are replaced with fresh objects, so a missing or
     * non-object key still yields an empty CommonParams or AddressItem rather than null.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        CommonParams session_json = new CommonParams();
        session_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        session = session_json;
        AddressItem address_json = new AddressItem();
        address_json.fromJson(jsonObject.optJSONObject(JsonKeys.ADDRESS));
        address = address_json;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Session is optional on output, but address is written without a check, so address must
        // be non-null before toJson is called.
        if (null != session)
        {
            jsonObject.put(JsonKeys.SESSION, session.toJson());
        }
        jsonObject.put(JsonKeys.ADDRESS, address.toJson());

        return jsonObject;
    }
}
