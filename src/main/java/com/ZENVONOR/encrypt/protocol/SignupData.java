/*
 * Holds the session and user blocks of a sign-up result, each a nested JSON object mapped to a
 * Model column. Both are rebuilt on parse and omitted on write when null.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "signupData")
public class SignupData extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.SESSION)
    public CommonParams session;
    @Column(name = JsonKeys.USER)
    public UserInfo user;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // When SESSION is absent, the new CommonParams is filled from null, yet session still ends
        // non-null. An exception thrown here leaves user untouched as well, since it is parsed
        // afterwards.
        CommonParams session_json = new CommonParams();
        session_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        session = session_json;
        UserInfo user_json = new UserInfo();
        user_json.fromJson(jsonObject.optJSONObject(JsonKeys.USER));
        user = user_json;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != session)
        {
            jsonObject.put(JsonKeys.SESSION, session.toJson());
        }
        if (null != user)
        {
            jsonObject.put(JsonKeys.USER, user.toJson());
        }

        return jsonObject;
    }
}
