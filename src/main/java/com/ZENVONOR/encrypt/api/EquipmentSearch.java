/*
 * Runs paged equipment searches against /search_equipment and keeps the results in the public
 * equipments list. refresh asks for page 1 and replaces the list, while loadMore works out the
 * next page from how many items the list already holds and appends to it. Both methods wrap the
 * filter and a pagination block in a SearchRequest, send it as one JSON string under the "json"
 * parameter, show a loading dialog through aq and start the call. The callback forwards to the
 * base callback, then updates the list and calls OnMessageResponse on success. Because loadMore
 * reads the list size, both methods must keep the same page size of 6.
 */
package com.ZENVONOR.encrypt.api;

import android.content.Context;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.protocol.Pagination;
import com.ZENVONOR.encrypt.protocol.SearchRequest;
import com.ZENVONOR.encrypt.protocol.SearchResponse;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;
import com.ZENVONOR.encrypt.protocol.ProductFilter;
import com.braneza.BeeFramework.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.HttpResponse2;

public class EquipmentSearch extends BaseModel {

    public static String sortPriceDesc = "price_desc";
    public static String sortPriceAsc = "price_asc";

    /**
     * Search types a caller sets on the filter: the default search, and the policy switch list.
     */
    public static final String DEFAULT_TYPE = "default";
    public static final String LIST_TYPE = "list";

    /**
     * Shared result list. refresh replaces its contents, loadMore appends to it, and loadMore's
     * next page number is derived from its size.
     */
    public ArrayList<DeviceInfo> equipments = new ArrayList<DeviceInfo>();

    public EquipmentSearch(Context context)
    {
        super(context);
    }

    /**
     * Loads page 1 of results for the filter. The list changes only when a successful response
     * arrives, not when the call is made.
     */
    public void refresh(ProductFilter filter)
    {
        SearchRequest request = new SearchRequest();

        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, HttpResponse2 status)
            {
                // The base callback runs before the body is parsed, so it sees every response,
                // including failed ones.
                EquipmentSearch.this.callback(url, json, status);
                try {
                    SearchResponse response = new SearchResponse();
                    response.fromJson(json);

                    // On a null body or a status other than 1, the callback returns with the list
                    // untouched and without calling OnMessageResponse.
                    if (json == null || response.status.succeed != 1) {
                        return;
                    }

                    ArrayList<DeviceInfo> items = response.items;
                    // The list is cleared before the size check, so a successful response with no
                    // items leaves it empty instead of keeping earlier results.
                    equipments.clear();

                    if (items != null && items.size() > 0)
                    {
                        equipments.clear();
                        equipments.addAll(items);
                    }

                    // Reached for every successful response, including one with zero items.
                    OnMessageResponse(url, json, status);
                }
                catch (JSONException e) {
                }
            }
        };

        Pagination pagination = new Pagination();
        pagination.page = 1;
        // Page size. loadMore divides by the same 6 to find the next page, so change both
        // together.
        pagination.count = 6;

        request.filter = filter;
        request.pagination = pagination;

        Map<String, String> params = new HashMap<String, String>();

        try {
            // If toJson throws, the stack trace is printed and the request still goes out with no
            // "json" parameter.
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callback.url("/search_equipment").type(JSONObject.class).params(params);

        com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.loading));
        // The dialog is handed to aq as the progress indicator for the ajax call that follows.
        aq.progress(dialog.mDialog);
        aq.ajax(callback);
    }

    /**
     * Requests the page after those already held in equipments and appends its items.
     */
    public void loadMore(ProductFilter filter)
    {
        SearchRequest request = new SearchRequest();

        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, HttpResponse2 status)
            {
                EquipmentSearch.this.callback(url, json, status);
                try {
                    SearchResponse response = new SearchResponse();
                    response.fromJson(json);

                    if (json == null || response.status.succeed != 1) {
                        return;
                    }

                    ArrayList<DeviceInfo> items = response.items;

                    if (items != null && items.size() > 0)
                    {
                        // Items are appended without clearing. An empty successful page leaves the
                        // list as it was but still triggers OnMessageResponse.
                        equipments.addAll(items);
                    }

                    OnMessageResponse(url, json, status);
                }
                catch (JSONException e) {
                }
            }
        };

        // next page number, derived from the items already loaded
        Pagination pagination = new Pagination();
        // Multiplying by 1.0 forces floating-point division, so ceil sees the remainder. For
        // example, 12 items give ceil(2.0)+1 = page 3, 13 items give ceil(2.17)+1 = page 4, and an
        // empty list gives page 1.
        pagination.page = (int)Math.ceil((equipments.size() * 1.0)/6)+1;
        pagination.count = 6;

        request.filter = filter;
        request.pagination = pagination;

        Map<String, String> params = new HashMap<String, String>();

        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callback.url("/search_equipment").type(JSONObject.class).params(params);

        com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.loading));
        aq.progress(dialog.mDialog);
        aq.ajax(callback);
    }
}
