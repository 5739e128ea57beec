/*
 * Describes a policy-list query: session and pagination blocks plus filter strings, an integer
 * equipment type and credentials. It is serialised to JSON for sending and can be restored from
 * JSON. fromJson replaces both nested blocks with fresh objects and reads the flat keys. toJson
 * skips the nested blocks when they are null and writes the rest.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "policyListRequest")
public class PolicyListRequest extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.SESSION)
    public CommonParams session;
    @Column(name = JsonKeys.PAGINATION)
    public Pagination pagination;
    @Column(name = JsonKeys.ORDER_STATUS)
    public String orderStatus;
    @Column(name = JsonKeys.KIND)
    public String kind;
    @Column(name = JsonKeys.EQUIPMENT_TYPE)
    public int equipmentType;
    @Column(name = JsonKeys.TYPE)
    public String type;
    @Column(name = JsonKeys.USERNAME)
    public String username;
    @Column(name = JsonKeys.TOKEN)
    public String token;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        CommonParams session_json = new CommonParams();
        session_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        session = session_json;
        Pagination pagination_json = new Pagination();
        pagination_json.fromJson(jsonObject.optJSONObject(JsonKeys.PAGINATION));
        pagination = pagination_json;
        orderStatus = jsonObject.optString(JsonKeys.ORDER_STATUS);
        kind = jsonObject.optString(JsonKeys.KIND);
        // optInt returns 0 when EQUIPMENT_TYPE is absent or not numeric, so a missing value and an
        // explicit 0 look the same.
        equipmentType = jsonObject.optInt(JsonKeys.EQUIPMENT_TYPE);
        type = jsonObject.optString(JsonKeys.TYPE);
        username = jsonObject.optString(JsonKeys.USERNAME);
        token = jsonObject.optString(JsonKeys.TOKEN);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != session)
        {
            jsonObject.put(JsonKeys.SESSION, session.toJson());
        }
        if (null != pagination)
        {
            jsonObject.put(JsonKeys.PAGINATION, pagination.toJson());
        }
        // A null string here removes the key from the output rather than writing a JSON null,
        // while equipmentType, being an int, is always written.
        jsonObject.put(JsonKeys.ORDER_STATUS, orderStatus);
        jsonObject.put(JsonKeys.KIND, kind);
        jsonObject.put(JsonKeys.EQUIPMENT_TYPE, equipmentType);
        jsonObject.put(JsonKeys.TYPE, type);
        jsonObject.put(JsonKeys.USERNAME, username);
        jsonObject.put(JsonKeys.TOKEN, token);

        return jsonObject;
    }
}
