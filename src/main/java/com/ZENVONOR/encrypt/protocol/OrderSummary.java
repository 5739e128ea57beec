/*
 * Holds three amount strings, goodsAmount, shippingFee and amount, and maps them between JSON and
 * the ORDER_SUMMARY table.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_SUMMARY")
public class OrderSummary extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.GOODS_AMOUNT)
    public String goodsAmount;
    @Column(name = JsonKeys.SHIPPING_FEE)
    public String shippingFee;
    @Column(name = JsonKeys.AMOUNT)
    public String amount;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Values are copied verbatim. No parsing, and no check that goodsAmount plus shippingFee
        // equals amount, happens here.
        goodsAmount = jsonObject.optString(JsonKeys.GOODS_AMOUNT);
        shippingFee = jsonObject.optString(JsonKeys.SHIPPING_FEE);
        amount = jsonObject.optString(JsonKeys.AMOUNT);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Null fields drop their keys, because org.json put removes a key given null.
        jsonObject.put(JsonKeys.GOODS_AMOUNT, goodsAmount);
        jsonObject.put(JsonKeys.SHIPPING_FEE, shippingFee);
        jsonObject.put(JsonKeys.AMOUNT, amount);

        return jsonObject;
    }
}
