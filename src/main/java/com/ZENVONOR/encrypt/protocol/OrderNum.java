/*
 * Holds four string values under the AWAIT_PAY, AWAIT_SHIP, SHIPPED and FINISHED keys and maps
 * them between JSON and the ORDER_NUM table.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_NUM")
public class OrderNum extends com.external.activeandroid.Model
{
    /**
     * The field names keep their underscores and match their key constants one to one.
     */
    @Column(name = JsonKeys.AWAIT_PAY)
    public String await_pay;
    @Column(name = JsonKeys.AWAIT_SHIP)
    public String await_ship;
    @Column(name = JsonKeys.SHIPPED)
    public String shipped;
    @Column(name = JsonKeys.FINISHED)
    public String finished;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Missing keys become empty strings. A caller converting these to numbers must handle that
        // case, since Integer.parseInt("") throws NumberFormatException.
        await_pay = jsonObject.optString(JsonKeys.AWAIT_PAY);
        await_ship = jsonObject.optString(JsonKeys.AWAIT_SHIP);
        shipped = jsonObject.optString(JsonKeys.SHIPPED);
        finished = jsonObject.optString(JsonKeys.FINISHED);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Null fields drop their keys from the output.
        jsonObject.put(JsonKeys.AWAIT_PAY, await_pay);
        jsonObject.put(JsonKeys.AWAIT_SHIP, await_ship);
        jsonObject.put(JsonKeys.SHIPPED, shipped);
        jsonObject.put(JsonKeys.FINISHED, finished);

        return jsonObject;
    }
}
