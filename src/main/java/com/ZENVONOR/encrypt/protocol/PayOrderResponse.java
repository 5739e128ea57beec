/*
 * Carries a pay-order reply: a status block and a payment-info block, read from and written to
 * JSON under the STATUS and DATA keys, and mapped as a table row through the Model base class.
 * fromJson builds fresh nested objects and hands each one its sub-object. toJson writes back only
 * the blocks that are non-null.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "payOrderResponse")
public class PayOrderResponse extends com.external.activeandroid.Model
{
    /**
     * Starts non-null, so toJson emits a status block even if fromJson never ran or returned early
     * on null input.
     */
    @Column(name = JsonKeys.STATUS)
    public ResponseStatus status = new ResponseStatus();
    @Column(name = JsonKeys.DATA)
    public PayInfo payInfo;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        ResponseStatus status_json = new ResponseStatus();
        status_json.fromJson(jsonObject.optJSONObject(JsonKeys.STATUS));
        status = status_json;
        PayInfo payInfo_json = new PayInfo();
        payInfo_json.fromJson(jsonObject.optJSONObject(JsonKeys.DATA));
        payInfo = payInfo_json;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != status)
        {
            jsonObject.put(JsonKeys.STATUS, status.toJson());
        }
        if (null != payInfo)
        {
            jsonObject.put(JsonKeys.DATA, payInfo.toJson());
        }

        return jsonObject;
    }
}
