/*
 * Converts a request made of a session block and an integer order id to and from a JSON object.
 * fromJson reads exactly the keys that toJson writes, so a parsed request serialises back in the
 * same shape.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "confirmReceiptRequest")
public class ConfirmReceiptRequest extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.SESSION)
    public CommonParams session;
    @Column(name = JsonKeys.ORDER_ID)
    public int orderId;

    /**
     * A null argument returns at once and leaves the fields unchanged.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // A new CommonParams is assigned even when the SESSION key is absent, in which case its
        // fromJson receives null.
        CommonParams session_json = new CommonParams();
        session_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        session = session_json;
        // optInt yields 0 when the key is missing or not numeric, so an absent order id reads back
        // as 0.
        orderId = jsonObject.optInt(JsonKeys.ORDER_ID);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != session)
        {
            jsonObject.put(JsonKeys.SESSION, session.toJson());
        }
        jsonObject.put(JsonKeys.ORDER_ID, orderId);

        return jsonObject;
    }
}
