/*
 * Maps a log entry between JSON and the LOG table: a session block, an integer type, a string tag,
 * two integer values and three text fields. fromJson and toJson use identical keys, so an entry
 * round-trips through JSON.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "LOG")
public class LogRecord extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.SESSION)
    public CommonParams commonParams;
    @Column(name = JsonKeys.TYPE)
    public int type;
    @Column(name = JsonKeys.TAG)
    public String tag;
    @Column(name = JsonKeys.VALUE1)
    public int value1;
    @Column(name = JsonKeys.VALUE2)
    public int value2;
    @Column(name = JsonKeys.TEXT1)
    public String text1;
    @Column(name = JsonKeys.TEXT2)
    public String text2;
    @Column(name = JsonKeys.TEXT3)
    public String text3;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        CommonParams commonParams_json = new CommonParams();
        commonParams_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        commonParams = commonParams_json;
        // Numeric fields default to 0 when missing or not numeric, and text fields default to
        // empty strings. A parsed record therefore never holds null strings.
        type = jsonObject.optInt(JsonKeys.TYPE);
        tag = jsonObject.optString(JsonKeys.TAG);
        value1 = jsonObject.optInt(JsonKeys.VALUE1);
        value2 = jsonObject.optInt(JsonKeys.VALUE2);
        text1 = jsonObject.optString(JsonKeys.TEXT1);
        text2 = jsonObject.optString(JsonKeys.TEXT2);
        text3 = jsonObject.optString(JsonKeys.TEXT3);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // The session block is omitted when null, for example in a record built in code without
        // one.
        if (null != commonParams)
        {
            jsonObject.put(JsonKeys.SESSION, commonParams.toJson());
        }
        // The int fields are always written, while null strings drop their keys.
        jsonObject.put(JsonKeys.TYPE, type);
        jsonObject.put(JsonKeys.TAG, tag);
        jsonObject.put(JsonKeys.VALUE1, value1);
        jsonObject.put(JsonKeys.VALUE2, value2);
        jsonObject.put(JsonKeys.TEXT1, text1);
        jsonObject.put(JsonKeys.TEXT2, text2);
        jsonObject.put(JsonKeys.TEXT3, text3);

        return jsonObject;
    }
}
