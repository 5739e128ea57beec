/*
 * Request body setting the count for one cart entry by integer id, together with the session.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "cartUpdateRequest")
public class CartUpdateRequest extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.SESSION)
    public CommonParams commonParams;
    @Column(name = JsonKeys.ID)
    public int id;
    @Column(name = JsonKeys.COUNT)
    public int count;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        CommonParams commonParams_json = new CommonParams();
        commonParams_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        commonParams = commonParams_json;
        // Both ints default to 0 when missing, so a parsed request with no count key has count 0.
        id = jsonObject.optInt(JsonKeys.ID);
        count = jsonObject.optInt(JsonKeys.COUNT);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != commonParams)
        {
            jsonObject.put(JsonKeys.SESSION, commonParams.toJson());
        }
        // id and count are always written, even at 0, while the session key appears only when
        // commonParams is set.
        jsonObject.put(JsonKeys.ID, id);
        jsonObject.put(JsonKeys.COUNT, count);

        return jsonObject;
    }
}
