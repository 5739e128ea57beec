/*
 * Carries a single integer order id, read from and written to ORDER_ID.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_DONE")
public class OrderDoneData extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.ORDER_ID)
    public int orderId;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // A missing or non-numeric id reads as 0, and toJson always writes it, so after a round
        // trip an absent id cannot be told apart from 0.
        orderId = jsonObject.optInt(JsonKeys.ORDER_ID);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.ORDER_ID, orderId);

        return jsonObject;
    }
}
