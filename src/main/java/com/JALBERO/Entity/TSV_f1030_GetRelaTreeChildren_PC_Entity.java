/*
 * Fetches the nodes of the tree chosen by objKind and stores them in relaTreeChildren_PC_list.
 * load sends the session, the stored user id and user name, and the kind as one json form field to
 * /eplm/f1030_GetRelaTreeChildren_PC. Each reply first reaches the base model's callback. A
 * successful reply then replaces the list contents and notifies the listeners.
 */
package com.JALBERO.Entity;

import android.content.Context;

import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.OrderListRequest;
import com.ZENVONOR.encrypt.protocol.RelaTreeChildrenParams;
import com.ZENVONOR.encrypt.protocol.RelaTreeListResponse;
import com.braneza.BeeFramework.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * Loads every node of one tree (projects, groups, categories and drawings) into
 * relaTreeChildren_PC_list, parents before their children.
 */
public class TSV_f1030_GetRelaTreeChildren_PC_Entity extends BaseModel {

	public ArrayList<RelaTreeChildrenParams> relaTreeChildren_PC_list = new ArrayList<RelaTreeChildrenParams>();

	public TSV_f1030_GetRelaTreeChildren_PC_Entity(Context context) {
		super(context);
	}

	/**
	 * A failed reply keeps the nodes loaded before.
	 */
	public void load(int objKind) {
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, HttpResponse2 status) {
				TSV_f1030_GetRelaTreeChildren_PC_Entity.this.callback(url, json, status);
				try {
					RelaTreeListResponse response = new RelaTreeListResponse();
					response.fromJson(json);
					if (json != null && response.status.succeed == 1) {
						// The same list object is cleared and refilled rather than replaced, so an
						// adapter or caller holding it sees the new rows. A successful reply with
						// no data leaves the list empty.
						relaTreeChildren_PC_list.clear();
						relaTreeChildren_PC_list.addAll(response.data);
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		OrderListRequest request = new OrderListRequest();
		request.session = CommonParams.getInstance();
		request.userId = mContext.getSharedPreferences("userInfo", 0).getInt("userid", 0);
		// Without stored preferences, the request carries user id 0 and an empty user name.
		request.userName = mContext.getSharedPreferences("userInfo", 0).getString("username", "");
		request.objKind = objKind;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		callback.url("/eplm/f1030_GetRelaTreeChildren_PC").type(JSONObject.class).params(params);
		aq.ajax(callback);
	}
}
