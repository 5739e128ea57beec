/*
 * Turns the signup-fields reply into a status plus a list of SignupField entries and back.
 * fromJson reads the status object and the array under the data key, building one SignupField per
 * element, and toJson rebuilds the same shape.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "signupFieldsResponse")
public class SignupFieldsResponse extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.STATUS)
    public ResponseStatus status = new ResponseStatus();
    /**
     * This has no column annotation, so the list is kept only in memory and in JSON. fromJson
     * appends to it, so parsing twice into one object keeps the old entries ahead of the new ones.
     */
    public ArrayList<SignupField> fields = new ArrayList<SignupField>();

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        ResponseStatus status_json = new ResponseStatus();
        status_json.fromJson(jsonObject.optJSONObject(JsonKeys.STATUS));
        status = status_json;
        JSONArray fieldsArray = jsonObject.optJSONArray(JsonKeys.DATA);
        // A missing or non-array data value leaves the list unchanged.
        if (fieldsArray != null)
        {
            for (int i = 0; i < fieldsArray.length(); i++)
            {
                SignupField item = new SignupField();
                // getJSONObject throws JSONException when an element is not an object, which stops
                // the parse; entries added before it stay in the list.
                item.fromJson(fieldsArray.getJSONObject(i));
                fields.add(item);
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != status)
        {
            jsonObject.put(JsonKeys.STATUS, status.toJson());
        }
        JSONArray fieldsArray = new JSONArray();
        for (SignupField item : fields)
        {
            fieldsArray.put(item.toJson());
        }
        // The array is written even when the list is empty, as [].
        jsonObject.put(JsonKeys.DATA, fieldsArray);

        return jsonObject;
    }
}
