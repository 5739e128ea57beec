/*
 * Carries a message to send: content text, a mobile number and a type key, all strings, copied
 * between JSON and a Model row.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "sendMessageRequest")
public class SendMessageRequest extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.CONTENT)
    public String content;
    @Column(name = JsonKeys.MOBILE)
    public String mobile;
    @Column(name = JsonKeys.TYPE_KEY)
    public String typeKey;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Missing keys become empty strings. A request built in code with a null mobile omits that
        // key from toJson.
        content = jsonObject.optString(JsonKeys.CONTENT);
        mobile = jsonObject.optString(JsonKeys.MOBILE);
        typeKey = jsonObject.optString(JsonKeys.TYPE_KEY);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.CONTENT, content);
        jsonObject.put(JsonKeys.MOBILE, mobile);
        jsonObject.put(JsonKeys.TYPE_KEY, typeKey);

        return jsonObject;
    }
}
