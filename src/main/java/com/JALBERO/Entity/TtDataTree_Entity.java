package com.JALBERO.Entity;

import android.content.Context;

import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.JsonKeys;
import com.ZENVONOR.encrypt.protocol.RelaTreeChildrenParams;
import com.ZENVONOR.encrypt.protocol.RelaTreeListResponse;
import com.braneza.BeeFramework.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * Sends one tree operation to the server: the node's operate code says what to do (1-4 add,
 * 12/22/32/42 edit, 13/23/33/43 delete, 5 new version).
 */
public class TtDataTree_Entity extends BaseModel {

	public TtDataTree_Entity(Context context) {
		super(context);
	}

	/**
	 * objKind names the tree the node belongs to (1 is the ERP dispatch list).
	 */
	public void save(RelaTreeChildrenParams node, int objKind) {
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, HttpResponse2 status) {
				// The base callback sees every reply. Listeners hear only successful ones, and
				// nothing local is changed.
				TtDataTree_Entity.this.callback(url, json, status);
				try {
					RelaTreeListResponse response = new RelaTreeListResponse();
					response.fromJson(json);
					if (json != null && response.status.succeed == 1) {
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// This writes into the caller's node, so the node keeps this objKind after the call.
		node.objKind = objKind;
		Map<String, String> params = new HashMap<String, String>();
		try {
			// The node's own fields plus the session that every request carries.
			JSONObject json = node.toJson();
			// The session goes inside the node's JSON under JsonKeys.SESSION, not as a separate
			// parameter.
			json.put(JsonKeys.SESSION, CommonParams.getInstance().toJson());
			params.put("json", json.toString());
		} catch (JSONException e) {
		}
		callback.url("/eplm/TtDataTree").type(JSONObject.class).params(params);
		aq.ajax(callback);
	}
}
