/*
 * Serializes a request whose only content is the session, nested under "session".
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "flowcheckOrderRequest")
public class FlowCheckOrderRequest extends com.external.activeandroid.Model
{
    @Column (name = "session")
	public CommonParams session;

    public JSONObject toJson() throws JSONException
    {

        JSONObject jsonObject = new JSONObject();

        // With a null session the body is an empty JSON object, {}.
        if (session != null)
        {
            jsonObject.put("session", session.toJson());
        }

        return jsonObject;
    }

}
