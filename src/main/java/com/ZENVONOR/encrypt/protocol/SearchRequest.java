/*
 * Builds a search query from a session block, a product filter and pagination, serialised as three
 * nested JSON objects. toJson includes each block only when it is non-null. fromJson rebuilds all
 * three as fresh objects.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "searchRequest")
public class SearchRequest extends com.external.activeandroid.Model
{
    /** SearchRequest callers set no session; the app's own one goes along so the server knows who asks. */
    @Column(name = JsonKeys.SESSION)
    public CommonParams session = CommonParams.getInstance();
    @Column(name = JsonKeys.FILTER)
    public ProductFilter filter;
    @Column(name = JsonKeys.PAGINATION)
    public Pagination pagination;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Parsing replaces the object from CommonParams.getInstance() with a new CommonParams
        // filled from the SESSION key, or from null when that key is absent.
        CommonParams session_json = new CommonParams();
        session_json.fromJson(jsonObject.optJSONObject(JsonKeys.SESSION));
        session = session_json;
        ProductFilter filter_json = new ProductFilter();
        // ProductFilter.fromJson returns at once on null, so a missing FILTER key leaves an
        // all-null filter, which toJson then writes as an empty object.
        filter_json.fromJson(jsonObject.optJSONObject(JsonKeys.FILTER));
        filter = filter_json;
        Pagination pagination_json = new Pagination();
        pagination_json.fromJson(jsonObject.optJSONObject(JsonKeys.PAGINATION));
        pagination = pagination_json;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != session)
        {
            jsonObject.put(JsonKeys.SESSION, session.toJson());
        }
        if (null != filter)
        {
            jsonObject.put(JsonKeys.FILTER, filter.toJson());
        }
        if (null != pagination)
        {
            jsonObject.put(JsonKeys.PAGINATION, pagination.toJson());
        }

        return jsonObject;
    }
}
