/*
 * Carries the status block used by the response classes here: an integer succeed value, an integer
 * error code and an error description, moved to and from JSON.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "STATUS")
public class ResponseStatus extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.SUCCEED)
    public int succeed;
    @Column(name = JsonKeys.ERROR_CODE)
    public int errorCode;
    @Column(name = JsonKeys.ERROR_DESC)
    public String errorDesc;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // A missing status block leaves all fields at their defaults (0, 0, null) because of the
        // early return. A present block with missing keys gives 0, 0 and an empty string instead,
        // so toJson writes ERROR_DESC only in the second case.
        succeed = jsonObject.optInt(JsonKeys.SUCCEED);
        errorCode = jsonObject.optInt(JsonKeys.ERROR_CODE);
        errorDesc = jsonObject.optString(JsonKeys.ERROR_DESC);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.SUCCEED, succeed);
        jsonObject.put(JsonKeys.ERROR_CODE, errorCode);
        jsonObject.put(JsonKeys.ERROR_DESC, errorDesc);

        return jsonObject;
    }
}
