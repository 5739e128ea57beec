/*
 * Asks the server for a block of fresh object ids and keeps the reply in relaTreeChildren_PC_list.
 * newObjId builds an OrderListRequest from the shared session, the user id stored in the userInfo
 * preferences, the given user name and the kind. It posts this as one json form field to
 * /eplm/TGlobals. The reply goes first to the base model's callback and then, when it qualifies,
 * to the listeners.
 */
package com.JALBERO.Core;

import android.content.Context;

import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.OrderListRequest;
import com.ZENVONOR.encrypt.protocol.RelaTreeChildrenParams;
import com.ZENVONOR.encrypt.protocol.RelaTreeListResponse;
import com.braneza.BeeFramework.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * Reserves object ids for new tree nodes: the server hands out a block, whose first id arrives as
 * relaTreeChildren_PC_list.get(0).objId.
 */
public class TGlobals extends BaseModel {

	public List<RelaTreeChildrenParams> relaTreeChildren_PC_list = new ArrayList<RelaTreeChildrenParams>();

	public TGlobals(Context context) {
		super(context);
	}

	/**
	 * Listeners hear only a reply that carries a block.
	 */
	public void newObjId(int objKind, String userName) {
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, HttpResponse2 status) {
				TGlobals.this.callback(url, json, status);
				try {
					RelaTreeListResponse response = new RelaTreeListResponse();
					response.fromJson(json);
					// A qualifying reply swaps in the response's list object instead of refilling
					// the old one, so any holder of the previous list keeps the previous block.
					if (json != null && response.status.succeed == 1 && response.data.size() > 0) {
						relaTreeChildren_PC_list = response.data;
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		OrderListRequest request = new OrderListRequest();
		request.session = CommonParams.getInstance();
		// A user id that was never stored is sent as 0.
		request.userId = mContext.getSharedPreferences("userInfo", 0).getInt("userid", 0);
		request.userName = userName;
		request.objKind = objKind;

		Map<String, String> params = new HashMap<String, String>();
		try {
			// If serializing fails, the map stays empty and the request is still posted, without
			// its json field.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		callback.url("/eplm/TGlobals").type(JSONObject.class).params(params);
		aq.ajax(callback);
	}
}
