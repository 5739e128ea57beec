/*
 * Describes one sign-up form field as a string id, name and need, moved one to one between JSON
 * and a Model row.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SIGNUP_FIELD")
public class SignupField extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.ID)
    public String id;
    @Column(name = JsonKeys.NAME)
    public String name;
    @Column(name = JsonKeys.NEED)
    public String need;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // need is kept as the raw string. An absent key becomes empty text, not null, so toJson
        // after parsing writes all three keys.
        id = jsonObject.optString(JsonKeys.ID);
        name = jsonObject.optString(JsonKeys.NAME);
        need = jsonObject.optString(JsonKeys.NEED);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.ID, id);
        jsonObject.put(JsonKeys.NAME, name);
        jsonObject.put(JsonKeys.NEED, need);

        return jsonObject;
    }
}
