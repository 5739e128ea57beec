/*
 * Request body for an audit call: the session, five integer fields and four strings, each under
 * its own JSON key. fromJson and toJson cover the same keys in the same order, so a parsed request
 * writes back the same key set, with absent ints turned into 0 and absent strings into empty
 * strings.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "auditRequest")
public class AuditRequest extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.SESSION)
    public CommonParams session;
    @Column(name = JsonKeys.ID)
    public int id;
    @Column(name = JsonKeys.TYPE)
    public int type;
    @Column(name = JsonKeys.USERID)
    public int userId;
    @Column(name = JsonKeys.VALUE)
    public int value;
    @Column(name = JsonKeys.GROUPID)
    public int groupId;
    @Column(name = JsonKeys.RANK_NAME)
    public String rankName;
    @Column(name = JsonKeys.USERNAME)
    public String username;
    @Column(name = JsonKeys.REMARK)
    public String remark;
    @Column(name = JsonKeys.TOKEN)
    public String token;

    /**
     * Every field is overwritten on each call with a non-null argument; parsing an empty JSON
     * object leaves all five ints at 0 and all four strings empty, and the session as a new
     * CommonParams.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        CommonParams session_json = new CommonParams();
        session_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        session = session_json;
        id = jsonObject.optInt(JsonKeys.ID);
        type = jsonObject.optInt(JsonKeys.TYPE);
        userId = jsonObject.optInt(JsonKeys.USERID);
        value = jsonObject.optInt(JsonKeys.VALUE);
        groupId = jsonObject.optInt(JsonKeys.GROUPID);
        rankName = jsonObject.optString(JsonKeys.RANK_NAME);
        username = jsonObject.optString(JsonKeys.USERNAME);
        remark = jsonObject.optString(JsonKeys.REMARK);
        token = jsonObject.optString(JsonKeys.TOKEN);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Only the session is conditional here. The five ints are always written, and null strings
        // are dropped by put, so an unparsed object with id set to 5 serializes the five int keys,
        // four of them 0, and no string keys.
        if (null != session)
        {
            jsonObject.put(JsonKeys.SESSION, session.toJson());
        }
        jsonObject.put(JsonKeys.ID, id);
        jsonObject.put(JsonKeys.TYPE, type);
        jsonObject.put(JsonKeys.USERID, userId);
        jsonObject.put(JsonKeys.VALUE, value);
        jsonObject.put(JsonKeys.GROUPID, groupId);
        jsonObject.put(JsonKeys.RANK_NAME, rankName);
        jsonObject.put(JsonKeys.USERNAME, username);
        jsonObject.put(JsonKeys.REMARK, remark);
        jsonObject.put(JsonKeys.TOKEN, token);

        return jsonObject;
    }
}
