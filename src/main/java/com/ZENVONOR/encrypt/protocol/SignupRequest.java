/*
 * Holds a signup request: mobile number, verify code, acode and a list of SignupFieldValue
 * answers. fromJson fills it from JSON and toJson writes the same keys back, with the answers as
 * an array under JsonKeys.FIELD.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "signupRequest")
public class SignupRequest extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.MOBILE)
    public String mobile;
    @Column(name = JsonKeys.VERIFY_CODE)
    public String verifyCode;
    @Column(name = JsonKeys.ACODE)
    public String acode;
    /**
     * This has no column annotation, so the answers are not stored by the table. fromJson appends
     * to the list rather than replacing it.
     */
    public ArrayList<SignupFieldValue> fields = new ArrayList<SignupFieldValue>();

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // optString gives "" for a missing key, so after a parse these strings are "" rather than
        // null. A later toJson then writes "" where the input had no key.
        mobile = jsonObject.optString(JsonKeys.MOBILE);
        verifyCode = jsonObject.optString(JsonKeys.VERIFY_CODE);
        acode = jsonObject.optString(JsonKeys.ACODE);
        JSONArray fieldsArray = jsonObject.optJSONArray(JsonKeys.FIELD);
        if (fieldsArray != null)
        {
            for (int i = 0; i < fieldsArray.length(); i++)
            {
                SignupFieldValue item = new SignupFieldValue();
                // getJSONObject throws JSONException for an array element that is not an object,
                // ending the parse part way.
                item.fromJson(fieldsArray.getJSONObject(i));
                fields.add(item);
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Strings never set are still null here, and the org.json put removes a key whose value is
        // null. Such keys are therefore absent from the output.
        jsonObject.put(JsonKeys.MOBILE, mobile);
        jsonObject.put(JsonKeys.VERIFY_CODE, verifyCode);
        jsonObject.put(JsonKeys.ACODE, acode);
        JSONArray fieldsArray = new JSONArray();
        for (SignupFieldValue item : fields)
        {
            fieldsArray.put(item.toJson());
        }
        // The field array is always present, as [] when there are no answers.
        jsonObject.put(JsonKeys.FIELD, fieldsArray);

        return jsonObject;
    }
}
