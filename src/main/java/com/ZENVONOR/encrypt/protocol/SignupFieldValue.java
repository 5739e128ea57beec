/*
 * Pairs a sign-up field id with a string value, converted to and from JSON and stored as a Model
 * row.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SIGNUP_FIELD_VALUE")
public class SignupFieldValue extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.ID)
    public String id;
    @Column(name = JsonKeys.VALUE)
    public String value;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Absent keys read as empty strings. A value left null in code is dropped from the toJson
        // output.
        id = jsonObject.optString(JsonKeys.ID);
        value = jsonObject.optString(JsonKeys.VALUE);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.ID, id);
        jsonObject.put(JsonKeys.VALUE, value);

        return jsonObject;
    }
}
