/*
 * Maps three payment strings, method, URL and time, between JSON and the PAY_INFO table.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAY_INFO")
public class PayInfo extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.PAY_METHOD)
    public String payMethod;
    @Column(name = JsonKeys.PAY_URL)
    public String payUrl;
    @Column(name = JsonKeys.PAY_TIME)
    public String payTime;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Missing keys give empty strings, so after parsing a caller should test payUrl for
        // emptiness rather than null.
        payMethod = jsonObject.optString(JsonKeys.PAY_METHOD);
        payUrl = jsonObject.optString(JsonKeys.PAY_URL);
        payTime = jsonObject.optString(JsonKeys.PAY_TIME);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Fields never set stay null and are left out of the output.
        jsonObject.put(JsonKeys.PAY_METHOD, payMethod);
        jsonObject.put(JsonKeys.PAY_URL, payUrl);
        jsonObject.put(JsonKeys.PAY_TIME, payTime);

        return jsonObject;
    }
}
