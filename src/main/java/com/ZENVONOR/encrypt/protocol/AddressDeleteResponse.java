/*
 * Reads a reply's "status" member into a ResponseStatus and keeps no other fields.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "addressdeleteResponse")
public class AddressDeleteResponse extends com.external.activeandroid.Model
{
    @Column (name = "status")
	public ResponseStatus status;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // Returning here on null leaves status null, so callers that read status.succeed must
        // check the reply first.
        if (jsonObject == null)
        {
            return;
        }
        ResponseStatus responseStatus = new ResponseStatus();
        responseStatus.fromJson(jsonObject.optJSONObject("status"));
        status = responseStatus;
    }
}
