package com.ZENVONOR.encrypt.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZENVONOR.encrypt.protocol.BannerItem;
import com.ZENVONOR.encrypt.protocol.CategoryItem;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.EquipmentsRequest;
import com.ZENVONOR.encrypt.protocol.EquipmentsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * The ERP home's model: the same banners as the device home, and the dispatch rows of the
 * circle ("/eplm/f1030_GetRelaTreeChildren_PC_equipment") in place of the device list.
 */
public class HomeDataModel extends HomeDataLoader2 {

    /**
     * The loader's own lists under the names the ERP screens use.
     */
    public ArrayList<CategoryItem> groups = equipments;
    /**
     * As with groups, filling or clearing banners changes homeCategories too.
     */
    public ArrayList<BannerItem> banners = homeCategories;

    public HomeDataModel(Context context, int pageType)
    {
        super(context, pageType);
    }

    /**
     * The cached home reply, or null before any banner data was loaded.
     */
    public Object getData()
    {
        // Read from the cache file only; no request is made.
        return readHomeDataFile();
    }

    /**
     * Drops the rows and banners, including those the loader read from its device caches.
     */
    public void reset()
    {
        groups.clear();
        banners.clear();
    }

    /**
     * Requests the banners and the rows below the given node (the circle is passed negated).
     */
    public void load(int nodeId)
    {
        // The banners go out as their own request, so the two replies can arrive in either order.
        requestHomeData();

        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, HttpResponse2 status)
            {
                HomeDataModel.this.callback(url, json, status);
                try {
                    EquipmentsResponse response = new EquipmentsResponse();
                    response.fromJson(json);
                    // A null or failed reply keeps the current rows, and listeners are not told.
                    if (json == null || response.status.succeed != 1) {
                        return;
                    }
                    // An empty success empties the list, so a deleted last row disappears.
                    groups.clear();
                    groups.addAll(response.items);
                    OnMessageResponse(url, json, status);
                } catch (JSONException e) {
                }
            }
        };

        SharedPreferences userkeep = mContext.getSharedPreferences("userInfo", 0);
        EquipmentsRequest request = new EquipmentsRequest();
        request.commonParams = CommonParams.getInstance();
        // With no stored user id, 0 is sent.
        request.userId = userkeep.getInt("userid", 0);
        // The node goes in as mode; circle 12 is passed as -12.
        request.mode = nodeId;
        request.username = userkeep.getString("equipment_username", "");

        // As with the device list, a new name is sent once, then cleared.
        if (!request.username.equals("")) {
            // commit writes at once, so the name is cleared before the request leaves.
            userkeep.edit().putString("equipment_username", "").commit();
        }

        Map<String, String> params = new HashMap<String, String>();
        try {
            // If serialising fails, the request still goes out, but without its "json" field.
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }

        callback.url("/eplm/f1030_GetRelaTreeChildren_PC_equipment").type(JSONObject.class).params(params);
        aq.ajax(callback);
    }
}
