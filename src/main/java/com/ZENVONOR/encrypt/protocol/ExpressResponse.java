/*
 * Wraps a status block and one ExpressInfo under the DATA key. fromJson builds fresh nested
 * objects for both, and toJson writes each only when it is non-null.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "expressResponse")
public class ExpressResponse extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.STATUS)
    public ResponseStatus status = new ResponseStatus();
    @Column(name = JsonKeys.DATA)
    public ExpressInfo express;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        ResponseStatus status_json = new ResponseStatus();
        status_json.fromJson(jsonObject.optJSONObject(JsonKeys.STATUS));
        status = status_json;
        // ExpressInfo.fromJson returns early on null. A missing DATA key leaves express as an
        // empty instance with a null number and no items, rather than null.
        ExpressInfo express_json = new ExpressInfo();
        express_json.fromJson(jsonObject.optJSONObject(JsonKeys.DATA));
        express = express_json;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != status)
        {
            jsonObject.put(JsonKeys.STATUS, status.toJson());
        }
        // express stays null on a new instance until fromJson runs, so it is omitted from the
        // output before then.
        if (null != express)
        {
            jsonObject.put(JsonKeys.DATA, express.toJson());
        }

        return jsonObject;
    }
}
