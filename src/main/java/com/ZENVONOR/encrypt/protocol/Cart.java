/*
 * Totals record keeping amount and count as strings, exactly as the JSON gives them, with no
 * numeric parsing.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CART")
public class Cart extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.GOODS_AMOUNT)
    public String goodsAmount;
    @Column(name = JsonKeys.GOODS_COUNT)
    public String goodsCount;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Missing keys become empty strings, and a numeric JSON value is turned into its text by
        // optString, so a count of 3 is stored as "3".
        goodsAmount = jsonObject.optString(JsonKeys.GOODS_AMOUNT);
        goodsCount = jsonObject.optString(JsonKeys.GOODS_COUNT);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.GOODS_AMOUNT, goodsAmount);
        jsonObject.put(JsonKeys.GOODS_COUNT, goodsCount);

        return jsonObject;
    }
}
