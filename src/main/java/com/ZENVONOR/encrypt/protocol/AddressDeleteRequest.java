/*
 * Builds a JSON body holding an address_id and, when set, the nested session parameters.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "addressdeleteRequest")
public class AddressDeleteRequest extends com.external.activeandroid.Model
{
    @Column (name = "session")
	public CommonParams session;
    @Column (name = "address_id")
	public String addressId;

    public JSONObject toJson() throws JSONException
    {

        JSONObject jsonObject = new JSONObject();

        // org.json's put removes the key when given null, so a null addressId produces a body
        // without address_id.
        jsonObject.put("address_id", addressId);
        if (session != null)
        {
            jsonObject.put("session", session.toJson());
        }

        return jsonObject;
    }

}
