/*
 * Builds the integral validation request: session parameters under JsonKeys.SESSION and the
 * integral value as a string. It converts both ways.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "validateIntegralRequest")
public class ValidateIntegralRequest extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.SESSION)
    public CommonParams commonParams;
    @Column(name = JsonKeys.INTEGRAL)
    public String integral;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Always assigned a new CommonParams, even when the session key is missing.
        CommonParams commonParams_json = new CommonParams();
        commonParams_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        commonParams = commonParams_json;
        // The value is taken as text, so a JSON number such as 50 is read as "50".
        integral = jsonObject.optString(JsonKeys.INTEGRAL);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // The session block is written only when commonParams is set.
        if (null != commonParams)
        {
            jsonObject.put(JsonKeys.SESSION, commonParams.toJson());
        }
        jsonObject.put(JsonKeys.INTEGRAL, integral);

        return jsonObject;
    }
}
