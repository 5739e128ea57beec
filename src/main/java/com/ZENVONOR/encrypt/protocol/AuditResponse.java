/*
 * Reply wrapper whose only content is a status object, with JSON conversion in both directions.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "auditResponse")
public class AuditResponse extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.STATUS)
    public ResponseStatus status = new ResponseStatus();

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // A new ResponseStatus is built even when the key is absent, so status is non-null after
        // any non-null parse; what it then holds is decided by ResponseStatus.fromJson.
        ResponseStatus status_json = new ResponseStatus();
        status_json.fromJson(jsonObject.optJSONObject(JsonKeys.STATUS));
        status = status_json;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != status)
        {
            jsonObject.put(JsonKeys.STATUS, status.toJson());
        }

        return jsonObject;
    }
}
