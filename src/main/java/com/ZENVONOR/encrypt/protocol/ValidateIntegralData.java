/*
 * Holds the payload of the integral validation reply: an amount and its display text, both kept as
 * strings.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "INTEGRAL")
public class ValidateIntegralData extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.AMOUNT)
    public String amount;
    @Column(name = JsonKeys.AMOUNT_TEXT)
    public String amountText;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Both values are kept as text. A missing key gives "", and no number is parsed from
        // amount.
        amount = jsonObject.optString(JsonKeys.AMOUNT);
        amountText = jsonObject.optString(JsonKeys.AMOUNT_TEXT);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // A null field is dropped by put, so an unparsed instance yields {}.
        jsonObject.put(JsonKeys.AMOUNT, amount);
        jsonObject.put(JsonKeys.AMOUNT_TEXT, amountText);

        return jsonObject;
    }
}
