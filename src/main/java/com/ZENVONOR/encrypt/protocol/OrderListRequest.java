/*
 * Builds a list-request body with a user id, a user name, an objKind number, and optional session
 * and paging objects.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderlistRequest")
public class OrderListRequest extends com.external.activeandroid.Model
{
    @Column (name = "session")
	public CommonParams session;
    
    @Column (name = "userid")
	public int userId;
    
    @Column (name = "username")
	public String userName;

    @Column (name = "objKind")
    public int objKind;
	
    @Column (name = "pagination")
	public Pagination pagination;

    public JSONObject toJson() throws JSONException
    {

        JSONObject jsonObject = new JSONObject();

        if (session != null)
        {
            jsonObject.put("session", session.toJson());
        }
        
        // userid and objKind are ints and are always written, as 0 when unset; a null userName is
        // removed by put.
        jsonObject.put("userid", userId);
        
        jsonObject.put("username", userName);
        
        jsonObject.put("objKind", objKind);
        
        // Paging is nested; for example, page 2 with count 10 gives
        // "pagination":{"count":10,"page":2}.
        if (pagination != null)
        {
            jsonObject.put("pagination", pagination.toJson());
        }

        return jsonObject;
    }

}
