/*
 * Parses a reply into a ResponseStatus and a CheckOrderData, read from the "status" and "data"
 * members.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "flowcheckOrderResponse")
public class FlowCheckOrderResponse extends com.external.activeandroid.Model
{
    @Column (name = "status")
	public ResponseStatus status;
    @Column (name = "data")
	public CheckOrderData data;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }
        // status is set before data is parsed, so if CheckOrderData.fromJson throws JSONException,
        // status is already filled while data keeps its earlier value.
        ResponseStatus responseStatus = new ResponseStatus();
        responseStatus.fromJson(jsonObject.optJSONObject("status"));
        status = responseStatus;
        CheckOrderData checkOrderData = new CheckOrderData();
        checkOrderData.fromJson(jsonObject.optJSONObject("data"));
        data = checkOrderData;
    }
}
