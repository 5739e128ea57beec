/*
 * Holds six string search-filter fields, mapped to JSON and to a Model row, copied one to one in
 * both directions with no checking or conversion.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "FILTER")
public class ProductFilter extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.CATEGORY_ID)
    public String categoryId;
    @Column(name = JsonKeys.SEARCH_TYPE)
    public String searchType;
    @Column(name = JsonKeys.FILTER_TYPE)
    public String filterType;
    @Column(name = JsonKeys.FILTER_VALUE)
    public String filterValue;
    @Column(name = JsonKeys.SELECTED_ID)
    public String selectedId;
    @Column(name = JsonKeys.SELECTED_NAME)
    public String selectedName;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Each absent key becomes an empty string, not null. A filter parsed from an empty JSON
        // object therefore serialises back with all six keys set to empty strings.
        categoryId = jsonObject.optString(JsonKeys.CATEGORY_ID);
        searchType = jsonObject.optString(JsonKeys.SEARCH_TYPE);
        filterType = jsonObject.optString(JsonKeys.FILTER_TYPE);
        filterValue = jsonObject.optString(JsonKeys.FILTER_VALUE);
        selectedId = jsonObject.optString(JsonKeys.SELECTED_ID);
        selectedName = jsonObject.optString(JsonKeys.SELECTED_NAME);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Fields never assigned (null) are dropped from the output by put instead of being written
        // as JSON null. A filter built in code with only categoryId set yields a one-key object.
        jsonObject.put(JsonKeys.CATEGORY_ID, categoryId);
        jsonObject.put(JsonKeys.SEARCH_TYPE, searchType);
        jsonObject.put(JsonKeys.FILTER_TYPE, filterType);
        jsonObject.put(JsonKeys.FILTER_VALUE, filterValue);
        jsonObject.put(JsonKeys.SELECTED_ID, selectedId);
        jsonObject.put(JsonKeys.SELECTED_NAME, selectedName);

        return jsonObject;
    }
}
