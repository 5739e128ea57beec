/*
 * Builds a request body of a session block plus seven string fields, and parses the same shape
 * back. Every string uses optString on read and a plain put on write.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderDoneRequest")
public class OrderDoneRequest extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.SESSION)
    public CommonParams commonParams;
    @Column(name = JsonKeys.SHIPPING_ID)
    public String shippingId;
    @Column(name = JsonKeys.ADDRESS_ID)
    public String addressId;
    @Column(name = JsonKeys.POSTSCRIPT)
    public String postscript;
    @Column(name = JsonKeys.INV_PAYEE)
    public String invPayee;
    /**
     * Although named payTopId, this field is read and written under the PAY_ID key.
     */
    @Column(name = JsonKeys.PAY_ID)
    public String payTopId;
    /**
     * Although named bonusId, this field is read and written under the BONUS key.
     */
    @Column(name = JsonKeys.BONUS)
    public String bonusId;
    @Column(name = JsonKeys.MAGIC_ORDER_ID)
    public String magicOrderId;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // A fresh CommonParams is assigned even when SESSION is absent, with null passed to its
        // fromJson.
        CommonParams commonParams_json = new CommonParams();
        commonParams_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        commonParams = commonParams_json;
        // Missing keys become empty strings. A parsed request therefore re-serialises every key,
        // each holding an empty string if it was absent, whereas one filled in code leaves null
        // fields out.
        shippingId = jsonObject.optString(JsonKeys.SHIPPING_ID);
        addressId = jsonObject.optString(JsonKeys.ADDRESS_ID);
        postscript = jsonObject.optString(JsonKeys.POSTSCRIPT);
        invPayee = jsonObject.optString(JsonKeys.INV_PAYEE);
        payTopId = jsonObject.optString(JsonKeys.PAY_ID);
        bonusId = jsonObject.optString(JsonKeys.BONUS);
        magicOrderId = jsonObject.optString(JsonKeys.MAGIC_ORDER_ID);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != commonParams)
        {
            jsonObject.put(JsonKeys.SESSION, commonParams.toJson());
        }
        // Example: a request with only commonParams and addressId set emits just the SESSION and
        // ADDRESS_ID keys.
        jsonObject.put(JsonKeys.SHIPPING_ID, shippingId);
        jsonObject.put(JsonKeys.ADDRESS_ID, addressId);
        jsonObject.put(JsonKeys.POSTSCRIPT, postscript);
        jsonObject.put(JsonKeys.INV_PAYEE, invPayee);
        jsonObject.put(JsonKeys.PAY_ID, payTopId);
        jsonObject.put(JsonKeys.BONUS, bonusId);
        jsonObject.put(JsonKeys.MAGIC_ORDER_ID, magicOrderId);

        return jsonObject;
    }
}
