/*
 * Loads server-side lists of policy, audit or operation-log entries ten at a time, and sends
 * per-user setting changes. requestPolicyApply and requestNextPolicyPage build the same request: a
 * PolicyListRequest with the session, a Pagination, a kind and the stored equipment type,
 * serialized under the single form parameter "json". Their callbacks write the shared policies
 * list and the paginated field. The first method replaces the list and the second appends to it,
 * so a first-page load must come before any paging. savePolicyEdit writes a local preference and
 * then posts an AuditRequest.
 */
package com.ZENVONOR.encrypt.policy;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.protocol.AuditRequest;
import com.ZENVONOR.encrypt.protocol.AuditResponse;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.ListEntry;
import com.ZENVONOR.encrypt.protocol.OrderMessage;
import com.ZENVONOR.encrypt.protocol.PaginatedResponse;
import com.ZENVONOR.encrypt.protocol.Pagination;
import com.ZENVONOR.encrypt.protocol.PolicyListRequest;
import com.ZENVONOR.encrypt.protocol.PolicyListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyManager extends com.braneza.BeeFramework.model.BaseModel {
	/**
	 * Shared result list: emptied and refilled by a successful first-page load, extended by each
	 * successful next-page load, and its size sets the next page number.
	 */
	public ArrayList<OrderMessage> policies = new ArrayList<OrderMessage>();
	private ArrayList<ListEntry> authors = new ArrayList<ListEntry>();
	/**
	 * Paging info from the last successful list response; it keeps its old value when the response
	 * reports failure.
	 */
	public PaginatedResponse paginated;

	public PolicyManager(Context context) {
		super(context);
	}

	public void requestPolicyApply(String kind, String proc) {
		PolicyListRequest request = new PolicyListRequest();
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, app.net.http.HttpResponse2 status) {
				// The base callback runs first, before any parsing or success check, so it sees
				// every response, including failed ones.
				PolicyManager.this.callback(url, jo, status);
				try {
					PolicyListResponse response = new PolicyListResponse();

					response.fromJson(jo);
					if (jo != null) {
						if (response.status.succeed == 1) {
							// Clearing first makes this a refresh, so a successful response with
							// no items leaves the list empty.
							policies.clear();
							ArrayList<OrderMessage> items = response.policies;
							if (null != items && items.size() > 0) {
								policies.addAll(items);
							}
							paginated = response.paginated;
						}
						OnMessageResponse(url, jo, status);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Pagination pagination = new Pagination();
		pagination.page = 1;
		pagination.count = 10;

		request.session = CommonParams.getInstance();
		request.pagination = pagination;
		// For "finished", the request kind is taken from proc instead, and neither endpoint branch
		// below matches, so the request goes to /policy/policy_apply. kind must be non-null
		// because equals is called on it.
		if (kind.equals("finished")) {
			request.kind = proc;
		} else {
			request.kind = kind;
		}

		// Reads equipment_type from the "userInfo" preferences and sends 0 when it was never
		// stored.
		request.equipmentType = mContext.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE).getInt("equipment_type", 0);

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {

		}

		// Chooses the endpoint by kind: "operation_log" and "audit" have their own paths, and
		// every other kind uses /policy/policy_apply.
		if (kind.equals("operation_log")) {
			callback.url("/log/operation_log").type(JSONObject.class)
					.params(params);
		} else if (kind.equals("audit")) {
			callback.url("/audit/auditapply").type(JSONObject.class)
					.params(params);
		} else {
			callback.url("/policy/policy_apply")
					.type(JSONObject.class).params(params);

		}

		// Only the first-page load builds a loading dialog and passes it to aq.progress;
		// requestNextPolicyPage dispatches without one.
		com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(
				mContext, mContext.getResources().getString(R.string.loading));
		aq.progress(dialog.mDialog);

		aq.ajax(callback);
	}

	/**
	 * Fetches the page after the items already held and appends it to policies, using the same
	 * kind handling and endpoints as requestPolicyApply.
	 */
	public void requestNextPolicyPage(String kind, String proc) {
		PolicyListRequest request = new PolicyListRequest();
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, app.net.http.HttpResponse2 status) {
				PolicyManager.this.callback(url, jo, status);
				try {

					PolicyListResponse response = new PolicyListResponse();
					response.fromJson(jo);
					if (jo != null) {
						if (response.status.succeed == 1) {
							ArrayList<OrderMessage> items = response.policies;
							if (null != items && items.size() > 0) {
								policies.addAll(items);
							}
							paginated = response.paginated;
						}
					}
					// Unlike requestPolicyApply, this calls OnMessageResponse even when jo is
					// null.
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Pagination pagination = new Pagination();
		// Derives the page from how many items are held, using integer division: 20 items give 20
		// / 10 + 1 = 3, and 25 items also give 3.
		pagination.page = policies.size() / 10 + 1;
		pagination.count = 10;

		request.session = CommonParams.getInstance();
		request.pagination = pagination;
		if (kind.equals("finished")) {
			request.kind = proc;
		} else {
			request.kind = kind;
		}
		request.equipmentType = mContext.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE).getInt("equipment_type", 0);

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {

		}
		if (kind.equals("operation_log")) {
			callback.url("/log/operation_log").type(JSONObject.class)
					.params(params);
		} else if (kind.equals("audit")) {
			callback.url("/audit/auditapply").type(JSONObject.class)
					.params(params);
		} else {
			callback.url("/policy/policy_apply")
					.type(JSONObject.class).params(params);
		}

		aq.ajax(callback);
	}

	/**
	 * Stores value locally under a key picked by type, but only when userid matches the stored
	 * user. It then sends the change: flag 2 edits, flag 5 adds, and other flags send nothing.
	 */
	public void savePolicyEdit(int type, int flag, int userid, int value) {
		SharedPreferences userInfo;
		try {
			userInfo = mContext.getSharedPreferences("userInfo",
					Context.MODE_PRIVATE);
			// A missing userid reads as 0, so when nothing is stored only a userid of 0 matches
			// and the local write happens.
			int i = userInfo.getInt("userid", 0);
			if (i == userid) {
				SharedPreferences.Editor editor = userInfo.edit();
				String strValue = "";
				
				// Each listed type maps to its own preference key; for example, type 4 stores
				// value under STR_OFFICE_ADD_PASSWORD.
				if(type == 5){
					strValue = "STR_RIGHT_DEL_PASSWOR_OK";
				}else if(type == 77){
					strValue = "STR_DEPART_SUPPER_DEL_PASSWORD";
				}else if(type == 27){
					strValue = "STR_TXT_XIEZIBAN_ADD";
				}else if(type == 51){
					strValue = "STR_ACDSEE_ADD_PASSWORD";
				}else if(type == 150){
					strValue = "STR_PG_PLAY_SOFTWARE";
				}else if(type == 1066){
					strValue = "STR_SPBFQ";
				}else if(type == 4){
					strValue = "STR_OFFICE_ADD_PASSWORD";
				}else if(type == 18){
					strValue = "STR_ADOBE_ADD_PASSWORD";
				}else if(type == 15){
					strValue = "STR_SHOW_ADD_PASSWORD_LOG";
				}
				
				editor.putInt(strValue, value);
				// commit writes synchronously; any exception in this block is caught here, so the
				// server request below is still built and sent.
				editor.commit();
			}
		} catch (Exception e) {
		}

		// The request is built whether or not the local write happened, and carries type, userid
		// and value along with the session.
		AuditRequest request = new AuditRequest();
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, app.net.http.HttpResponse2 status) {
				PolicyManager.this.callback(url, jo, status);
				try {
					AuditResponse response = new AuditResponse();

					response.fromJson(jo);
					if (jo != null) {
						// OnMessageResponse is reached only when the response reports succeed ==
						// 1.
						if (response.status.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.session = CommonParams.getInstance();

		request.type = type;
		request.userId = userid;
		request.value = value;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {

		}
		// Only the edit path shows a loading dialog; the add path dispatches without one.
		if (flag == 2) {
			callback.url("/policy/policy_edit").type(JSONObject.class)
					.params(params);

			com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(
					mContext, mContext.getResources().getString(
							R.string.loading));
			aq.progress(dialog.mDialog);

			aq.ajax(callback);
		} else if (flag == 5) {
			callback.url("/policy/policy_add").type(JSONObject.class)
					.params(params);
			aq.ajax(callback);
		}

	}

}
