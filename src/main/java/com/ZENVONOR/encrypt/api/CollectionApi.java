/*
 * Sends the favourites requests through one shared path. Both list and create post an AuditRequest
 * with the session and an id as the json field: 0 for the list, the goods id for create. Each
 * reply goes to the base callback first. Then succeeded parses create replies as AuditResponse and
 * everything else as SearchResponse, and goods is refreshed only from a successful list reply.
 */
package com.ZENVONOR.encrypt.api;

import android.content.Context;

import com.ZENVONOR.encrypt.protocol.AuditRequest;
import com.ZENVONOR.encrypt.protocol.AuditResponse;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;
import com.ZENVONOR.encrypt.protocol.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's favourite goods: list them, or add one by its id. As in OrderApi, listeners hear only
 * of successful replies; the list is kept in goods.
 */
public class CollectionApi extends com.braneza.BeeFramework.model.BaseModel {
	public ArrayList<DeviceInfo> goods = new ArrayList<DeviceInfo>();

	public CollectionApi(Context context) {
		super(context);
	}

	public void loadCollection() {
		// The list needs no id; 0 fills the field.
		send("/user/collect/list", 0);
	}

	public void collect(int goodsId) {
		send("/user/collect/create", goodsId);
	}

	/** Reads the reply with its own response class; a listed reply replaces goods. */
	private boolean succeeded(String url, JSONObject json) throws JSONException {
		if (url.endsWith("/user/collect/create")) {
			AuditResponse response = new AuditResponse();
			response.fromJson(json);
			return response.status.succeed == 1;
		}
		SearchResponse response = new SearchResponse();
		response.fromJson(json);
		// A failed list reply leaves goods untouched.
		if (response.status.succeed == 1) {
			goods.clear();
			goods.addAll(response.items);
		}
		return response.status.succeed == 1;
	}

	private void send(String url, int id) {
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, app.net.http.HttpResponse2 status) {
				// This runs for every reply, before the success filter decides whether listeners
				// hear of it.
				CollectionApi.this.callback(url, json, status);
				try {
					if (json != null && succeeded(url, json)) {
						CollectionApi.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		AuditRequest request = new AuditRequest();
		request.session = CommonParams.getInstance();
		request.id = id;
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.url(url).type(JSONObject.class).params(params);
		aq.ajax(callback);
	}
}
