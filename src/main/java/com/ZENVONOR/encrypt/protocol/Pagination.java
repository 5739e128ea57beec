/*
 * Describes which page to request and how many items per page, stored in JSON under count and
 * page.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAGINATION")
public class Pagination extends com.external.activeandroid.Model
{
    @Column (name = "count")
	public int count;
    @Column (name = "page")
	public int page;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        count = jsonObject.optInt("count");
        page = jsonObject.optInt("page");
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Both ints are always written; PolicyManager's first-page load sends count 10 and page 1
        // here.
        jsonObject.put("count", count);
        jsonObject.put("page", page);

        return jsonObject;
    }
}
