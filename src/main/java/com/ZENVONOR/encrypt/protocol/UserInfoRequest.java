/*
 * Builds the user-info request from session parameters (CommonParams under JsonKeys.SESSION),
 * imsi, username, key, user id and invite code. It converts to and from JSON under those keys.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "userInfoRequest")
public class UserInfoRequest extends com.external.activeandroid.Model
{
    /**
     * The session parameters are a nested model stored under the SESSION column name. toJson
     * writes them only when they are set.
     */
    @Column(name = JsonKeys.SESSION)
    public CommonParams commonParams;
    @Column(name = JsonKeys.IMSI)
    public String imsi;
    @Column(name = JsonKeys.USERNAME)
    public String username;
    @Column(name = JsonKeys.KEY)
    public String key;
    @Column(name = JsonKeys.USERID)
    public int userId;
    @Column(name = JsonKeys.INVITE_CODE)
    public String inviteCode;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Always replaced by a new CommonParams, even when the session key is missing or is not an
        // object.
        CommonParams commonParams_json = new CommonParams();
        commonParams_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        commonParams = commonParams_json;
        imsi = jsonObject.optString(JsonKeys.IMSI);
        username = jsonObject.optString(JsonKeys.USERNAME);
        key = jsonObject.optString(JsonKeys.KEY);
        // A missing or non-numeric id reads as 0.
        userId = jsonObject.optInt(JsonKeys.USERID);
        inviteCode = jsonObject.optString(JsonKeys.INVITE_CODE);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Omitted entirely while commonParams is null, for example on a request built in code
        // without session parameters.
        if (null != commonParams)
        {
            jsonObject.put(JsonKeys.SESSION, commonParams.toJson());
        }
        jsonObject.put(JsonKeys.IMSI, imsi);
        jsonObject.put(JsonKeys.USERNAME, username);
        jsonObject.put(JsonKeys.KEY, key);
        // userId is always written, as 0 when it was never set. Null string fields such as an
        // unset inviteCode are dropped by put instead.
        jsonObject.put(JsonKeys.USERID, userId);
        jsonObject.put(JsonKeys.INVITE_CODE, inviteCode);

        return jsonObject;
    }
}
