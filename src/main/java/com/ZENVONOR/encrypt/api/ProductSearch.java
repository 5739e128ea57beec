/*
 * Runs paged product searches against /search and holds the results in products. refresh fetches
 * page 1 and replaces the list, while loadMore computes the next page from the current list size
 * and appends. Each call packs the filter and pagination into a SearchRequest, sent as one JSON
 * string under "json". It then shows a loading dialog through aq, and the callback passes each
 * response to the base callback before parsing it. Only a non-null body with status 1 changes the
 * list and triggers OnMessageResponse.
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

public class ProductSearch extends BaseModel {

    public static String sortPriceDesc = "price_desc";
    public static String sortPriceAsc = "price_asc";
    public static String sortIsHot = "is_hot";

    /**
     * Its size drives loadMore's page number, so it should hold only the items from pages already
     * fetched at six per page.
     */
    public ArrayList<DeviceInfo> products = new ArrayList<DeviceInfo>();

    public ProductSearch(Context context)
    {
        super(context);
    }

    /**
     * Starts over from page 1. The old products remain until a successful response replaces them.
     */
    public void refresh(ProductFilter filter)
    {
        SearchRequest request = new SearchRequest();

        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, HttpResponse2 status)
            {
                // Runs ahead of parsing, so even failed or empty responses reach the base
                // callback.
                ProductSearch.this.callback(url, json, status);
                try {
                    SearchResponse response = new SearchResponse();
                    response.fromJson(json);

                    if (json == null || response.status.succeed != 1) {
                        // A null body or a status other than 1 leaves products unchanged and skips
                        // the notification.
                        return;
                    }

                    ArrayList<DeviceInfo> items = response.items;
                    // Emptied before the item check, so a successful empty result clears earlier
                    // products.
                    products.clear();

                    if (items != null && items.size() > 0)
                    {
                        products.clear();
                        products.addAll(items);
                    }

                    OnMessageResponse(url, json, status);
                }
                catch (JSONException e) {
                }
            }
        };

        Pagination pagination = new Pagination();
        pagination.page = 1;
        // Must equal the divisor in loadMore, which counts pages in sixes.
        pagination.count = 6;

        request.filter = filter;
        request.pagination = pagination;

        Map<String, String> params = new HashMap<String, String>();

        try {
            // A JSONException here is printed, and the request is sent without the "json"
            // parameter.
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callback.url("/search").type(JSONObject.class).params(params);

        com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.loading));
        aq.progress(dialog.mDialog);
        // Sent with the dialog registered by aq.progress just above.
        aq.ajax(callback);
    }

    /**
     * Fetches the following page for the same filter and adds its items to products.
     */
    public void loadMore(ProductFilter filter)
    {
        SearchRequest request = new SearchRequest();

        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, HttpResponse2 status)
            {
                ProductSearch.this.callback(url, json, status);
                try {
                    SearchResponse response = new SearchResponse();
                    response.fromJson(json);

                    if (json == null || response.status.succeed != 1) {
                        return;
                    }

                    ArrayList<DeviceInfo> items = response.items;

                    if (items != null && items.size() > 0)
                    {
                        // No clear here, so results accumulate across calls. An empty page keeps
                        // the list and still notifies.
                        products.addAll(items);
                    }

                    OnMessageResponse(url, json, status);
                }
                catch (JSONException e) {
                }
            }
        };

        // next page number, derived from the items already loaded
        Pagination pagination = new Pagination();
        // For example, 6 products give ceil(1.0)+1 = page 2, 7 products give ceil(1.17)+1 = page
        // 3, and an empty list gives ceil(0)+1 = page 1.
        pagination.page = (int)Math.ceil((products.size() * 1.0)/6)+1;
        pagination.count = 6;

        request.filter = filter;
        request.pagination = pagination;

        Map<String, String> params = new HashMap<String, String>();

        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callback.url("/search").type(JSONObject.class).params(params);

        com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.loading));
        aq.progress(dialog.mDialog);
        aq.ajax(callback);
    }
}
