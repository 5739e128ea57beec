/*
 * Parses a reply in order: a status, an array of RelaTreeChildrenParams under "data", and paging
 * info under "paginated".
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "relaTreeChildren_PClistResponse")
public class RelaTreeListResponse extends com.external.activeandroid.Model
{
    @Column (name = "status")
	public ResponseStatus status;  
    
    @Column (name = "paginated")
	public PaginatedResponse paginated;
    
    /**
     * Created once with the object and only ever appended to, so calling fromJson twice on one
     * instance accumulates the entries of both replies.
     */
    public ArrayList<RelaTreeChildrenParams> data = new ArrayList<RelaTreeChildrenParams>();

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }
        
        ResponseStatus responseStatus = new ResponseStatus();
        responseStatus.fromJson(jsonObject.optJSONObject("status"));
        status = responseStatus;
        JSONArray array = jsonObject.optJSONArray("data");
        // A missing or non-array "data" is skipped, and the list stays as it was.
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                // getJSONObject throws JSONException for a non-object element, which ends the
                // parse with status set, earlier entries added and paginated unchanged.
                JSONObject obj = array.getJSONObject(i);
                RelaTreeChildrenParams order = new RelaTreeChildrenParams();
                order.fromJson(obj);

                data.add(order);
            }
        }
        PaginatedResponse paginatedResponse = new PaginatedResponse();
        paginatedResponse.fromJson(jsonObject.optJSONObject("paginated"));
        paginated = paginatedResponse;
    }
    
}
