/*
 * Carries sign-in input: username, password, code, device token, imsi and two integer mode fields,
 * written flat into one JSON object and readable back from one.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "signinRequest")
public class SigninRequest extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.USERNAME)
    public String username;
    @Column(name = JsonKeys.PASSWORD)
    public String password;
    @Column(name = JsonKeys.CODE)
    public String code;
    @Column(name = JsonKeys.DEVICE_TOKEN)
    public String deviceToken;
    @Column(name = JsonKeys.CLIENT_TYPE)
    public int clientType;
    @Column(name = JsonKeys.LOGIN_MODE)
    public int loginMode;
    @Column(name = JsonKeys.IMSI)
    public String imsi;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Text fields fall back to empty strings and the two ints to 0 when keys are absent, so a
        // clientType of 0 and a missing CLIENT_TYPE read alike.
        username = jsonObject.optString(JsonKeys.USERNAME);
        password = jsonObject.optString(JsonKeys.PASSWORD);
        code = jsonObject.optString(JsonKeys.CODE);
        deviceToken = jsonObject.optString(JsonKeys.DEVICE_TOKEN);
        clientType = jsonObject.optInt(JsonKeys.CLIENT_TYPE);
        loginMode = jsonObject.optInt(JsonKeys.LOGIN_MODE);
        imsi = jsonObject.optString(JsonKeys.IMSI);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // The password is written exactly as held. Null strings drop their key, while clientType
        // and loginMode are always present.
        jsonObject.put(JsonKeys.USERNAME, username);
        jsonObject.put(JsonKeys.PASSWORD, password);
        jsonObject.put(JsonKeys.CODE, code);
        jsonObject.put(JsonKeys.DEVICE_TOKEN, deviceToken);
        jsonObject.put(JsonKeys.CLIENT_TYPE, clientType);
        jsonObject.put(JsonKeys.LOGIN_MODE, loginMode);
        jsonObject.put(JsonKeys.IMSI, imsi);

        return jsonObject;
    }
}
