package com.ZENVONOR.encrypt.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in session (uid, sid) that requests carry; one shared instance.
 */
public class CommonParams
{
    private static CommonParams instance;

    public String uid;
    public String sid;

    public static synchronized CommonParams getInstance()
    {
        if (instance == null)
        {
            instance = new CommonParams();
        }
        return instance;
    }

    /**
     * Missing keys leave empty strings.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", uid);
        jsonObject.put("sid", sid);
        return jsonObject;
    }
}
