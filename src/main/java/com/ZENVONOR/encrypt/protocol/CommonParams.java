/*
 * Session record of uid and sid strings with JSON conversion in both directions; the request
 * classes' parsers create ordinary new instances alongside the lazily created shared one.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session every request carries: uid and sid from the sign-in reply. getInstance() is the one
 * shared session of the running app.
 */
@Table(name = "SESSION")
public class CommonParams extends com.external.activeandroid.Model
{
    /**
     * Created on the first getInstance() call and not reset anywhere in this class.
     */
    private static CommonParams instance;

    @Column(name = JsonKeys.UID)
    public String uid;
    @Column(name = JsonKeys.SID)
    public String sid;

    /**
     * synchronized stops two threads from each creating an instance on the first call, and later
     * calls return the same object.
     */
    public static synchronized CommonParams getInstance()
    {
        if (instance == null)
        {
            instance = new CommonParams();
        }
        return instance;
    }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Missing keys set empty strings, while a null argument keeps the previous uid and sid.
        uid = jsonObject.optString(JsonKeys.UID);
        sid = jsonObject.optString(JsonKeys.SID);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // A null uid or sid is left out, so a fresh instance serializes to an empty JSON object.
        jsonObject.put(JsonKeys.UID, uid);
        jsonObject.put(JsonKeys.SID, sid);

        return jsonObject;
    }
}
