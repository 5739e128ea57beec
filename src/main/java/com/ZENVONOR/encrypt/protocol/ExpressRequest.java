/*
 * Builds a request body of a session block and a tracking number, and reads the same shape back.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "expressRequest")
public class ExpressRequest extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.SESSION)
    public CommonParams session;
    @Column(name = JsonKeys.EXPRESS_NO)
    public String expressNo;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // session is replaced by a new CommonParams even when SESSION is missing, and null is then
        // passed to CommonParams.fromJson.
        CommonParams session_json = new CommonParams();
        session_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        session = session_json;
        expressNo = jsonObject.optString(JsonKeys.EXPRESS_NO);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != session)
        {
            jsonObject.put(JsonKeys.SESSION, session.toJson());
        }
        // A null expressNo removes the key, so an unset number is sent as no key at all rather
        // than as null.
        jsonObject.put(JsonKeys.EXPRESS_NO, expressNo);

        return jsonObject;
    }
}
