/*
 * Holds a list reply's paging totals as ints and converts them to and from JSON under the keys
 * total, more and count.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAGINATED")
public class PaginatedResponse extends com.external.activeandroid.Model
{
    @Column (name = "total")
	public int total;
    @Column (name = "more")
	public int more;
    @Column (name = "count")
	public int count;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Missing or non-numeric keys read as 0, so a reply without paging info yields total 0,
        // more 0 and count 0 rather than an error.
        total = jsonObject.optInt("total");
        more = jsonObject.optInt("more");
        count = jsonObject.optInt("count");
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("total", total);
        jsonObject.put("more", more);
        jsonObject.put("count", count);

        return jsonObject;
    }
}
