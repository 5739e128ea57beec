/*
 * Parses a paged policy-list reply: a status block, an array of order messages under DATA, and a
 * pagination block, and can write the same shape back. fromJson fills the list item by item.
 * toJson always writes a DATA array, which is empty when the list is.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "policyListResponse")
public class PolicyListResponse extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.STATUS)
    public ResponseStatus status = new ResponseStatus();
    public ArrayList<OrderMessage> policies = new ArrayList<OrderMessage>();
    @Column(name = JsonKeys.PAGINATED)
    public PaginatedResponse paginated;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        ResponseStatus status_json = new ResponseStatus();
        status_json.fromJson(jsonObject.optJSONObject(JsonKeys.STATUS));
        status = status_json;
        // A missing or non-array DATA leaves the list untouched. An element that is not an object
        // makes getJSONObject throw JSONException.
        JSONArray policiesArray = jsonObject.optJSONArray(JsonKeys.DATA);
        if (policiesArray != null)
        {
            for (int i = 0; i < policiesArray.length(); i++)
            {
                OrderMessage item = new OrderMessage();
                item.fromJson(policiesArray.getJSONObject(i));
                // Items are appended, so a second fromJson call on the same instance keeps the
                // earlier entries.
                policies.add(item);
            }
        }
        PaginatedResponse paginated_json = new PaginatedResponse();
        paginated_json.fromJson(jsonObject.optJSONObject(JsonKeys.PAGINATED));
        paginated = paginated_json;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != status)
        {
            jsonObject.put(JsonKeys.STATUS, status.toJson());
        }
        JSONArray policiesArray = new JSONArray();
        for (OrderMessage item : policies)
        {
            policiesArray.put(item.toJson());
        }
        jsonObject.put(JsonKeys.DATA, policiesArray);
        if (null != paginated)
        {
            jsonObject.put(JsonKeys.PAGINATED, paginated.toJson());
        }

        return jsonObject;
    }
}
