/*
 * Request body carrying the session, two string identifiers and an integer type, mapped to JSON
 * keys in both directions.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "bindRequest")
public class BindRequest extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.SESSION)
    public CommonParams common;
    @Column(name = JsonKeys.PACKET_ID)
    public String packetId;
    @Column(name = JsonKeys.MCU_ID)
    public String mcuId;
    @Column(name = JsonKeys.TYPE)
    public int type;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        CommonParams common_json = new CommonParams();
        // The session is parsed into a new CommonParams, not into the shared getInstance() object,
        // so parsing a request does not change the app's session.
        common_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        common = common_json;
        // Missing string keys become empty strings, and a missing type becomes 0.
        packetId = jsonObject.optString(JsonKeys.PACKET_ID);
        mcuId = jsonObject.optString(JsonKeys.MCU_ID);
        type = jsonObject.optInt(JsonKeys.TYPE);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != common)
        {
            jsonObject.put(JsonKeys.SESSION, common.toJson());
        }
        // Strings still null are left out by put, while type is always written.
        jsonObject.put(JsonKeys.PACKET_ID, packetId);
        jsonObject.put(JsonKeys.MCU_ID, mcuId);
        jsonObject.put(JsonKeys.TYPE, type);

        return jsonObject;
    }
}
