/*
 * Serialises a request made of a session block, an integer user id and mode, and a user name.
 * fromJson mirrors toJson key for key.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "equipmentsRequest")
public class EquipmentsRequest extends com.external.activeandroid.Model
{
    /**
     * Although named commonParams, this field is stored and sent under the SESSION key.
     */
    @Column(name = JsonKeys.SESSION)
    public CommonParams commonParams;
    @Column(name = JsonKeys.USERID)
    public int userId;
    @Column(name = JsonKeys.MODE)
    public int mode;
    @Column(name = JsonKeys.USERNAME)
    public String username;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        CommonParams commonParams_json = new CommonParams();
        commonParams_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        commonParams = commonParams_json;
        // Missing or non-numeric values make userId and mode 0, and a missing USERNAME makes
        // username an empty string.
        userId = jsonObject.optInt(JsonKeys.USERID);
        mode = jsonObject.optInt(JsonKeys.MODE);
        username = jsonObject.optString(JsonKeys.USERNAME);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != commonParams)
        {
            jsonObject.put(JsonKeys.SESSION, commonParams.toJson());
        }
        // Both ints are always written, even when 0. A null username drops its key, because
        // org.json put removes a key given null.
        jsonObject.put(JsonKeys.USERID, userId);
        jsonObject.put(JsonKeys.MODE, mode);
        jsonObject.put(JsonKeys.USERNAME, username);

        return jsonObject;
    }
}
