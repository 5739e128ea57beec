/*
 * Request body whose only content is the session, converted to and from JSON.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "cartListRequest")
public class CartListRequest extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.SESSION)
    public CommonParams commonParams;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        CommonParams commonParams_json = new CommonParams();
        // A missing or non-object session key still produces a CommonParams with null uid and sid,
        // which toJson later writes as an empty session object.
        commonParams_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        commonParams = commonParams_json;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // With commonParams unset, the result is an empty JSON object.
        if (null != commonParams)
        {
            jsonObject.put(JsonKeys.SESSION, commonParams.toJson());
        }

        return jsonObject;
    }
}
