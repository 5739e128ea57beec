/*
 * Sends the address book requests. Each public method builds a request carrying the shared
 * CommonParams session, and send posts it as one "json" form field through aq. Every reply goes
 * first to the base model's callback. Then succeeded parses it with the class that matches the URL
 * ending, and only a success reaches OnMessageResponse. Add and delete never touch addresses; the
 * list changes only on a successful list reply, so a reload is needed to reflect a change.
 */
package com.ZENVONOR.encrypt.api;

import android.content.Context;

import com.ZENVONOR.encrypt.protocol.AddressAddRequest;
import com.ZENVONOR.encrypt.protocol.AddressAddResponse;
import com.ZENVONOR.encrypt.protocol.AddressDeleteRequest;
import com.ZENVONOR.encrypt.protocol.AddressDeleteResponse;
import com.ZENVONOR.encrypt.protocol.AddressItem;
import com.ZENVONOR.encrypt.protocol.AddressListResponse;
import com.ZENVONOR.encrypt.protocol.AuditRequest;
import com.ZENVONOR.encrypt.protocol.CommonParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's delivery addresses: list, add and delete. As in OrderApi, listeners hear only of
 * successful replies; the list is kept in addresses.
 */
public class AddressApi extends com.braneza.BeeFramework.model.BaseModel {
	public ArrayList<AddressItem> addresses = new ArrayList<AddressItem>();

	public AddressApi(Context context) {
		super(context);
	}

	public void loadAddresses() {
		// For the list request the AuditRequest carries only the session.
		AuditRequest request = new AuditRequest();
		request.session = CommonParams.getInstance();
		try {
			send("/address/list", request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void addAddress(String consignee, String mobile, String address) {
		AddressAddRequest request = new AddressAddRequest();
		request.session = CommonParams.getInstance();
		request.address.consignee = consignee;
		request.address.mobile = mobile;
		request.address.address = address;
		try {
			send("/address/add", request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void deleteAddress(String addressId) {
		AddressDeleteRequest request = new AddressDeleteRequest();
		request.session = CommonParams.getInstance();
		request.addressId = addressId;
		try {
			send("/address/delete", request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Reads the reply with its own response class; a listed reply replaces addresses. */
	private boolean succeeded(String url, JSONObject json) throws JSONException {
		// Any URL other than add or delete is parsed as a list reply, so the branch order decides
		// which response class is used.
		if (url.endsWith("/address/add")) {
			AddressAddResponse response = new AddressAddResponse();
			response.fromJson(json);
			return response.status.succeed == 1;
		} else if (url.endsWith("/address/delete")) {
			AddressDeleteResponse response = new AddressDeleteResponse();
			response.fromJson(json);
			return response.status.succeed == 1;
		}
		AddressListResponse response = new AddressListResponse();
		response.fromJson(json);
		if (response.status.succeed == 1) {
			// The list is cleared only on success, so a failed reload keeps the addresses already
			// held.
			addresses.clear();
			addresses.addAll(response.data);
		}
		return response.status.succeed == 1;
	}

	private void send(String url, JSONObject request) {
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, app.net.http.HttpResponse2 status) {
				// The base callback runs for every reply, including failed and null ones, before
				// the success check.
				AddressApi.this.callback(url, json, status);
				try {
					// A null body or a failed status never reaches listeners. A JSONException
					// while parsing is printed, and listeners are not told.
					if (json != null && succeeded(url, json)) {
						AddressApi.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// The server takes the whole request as a single string field named json.
		params.put("json", request.toString());
		callback.url(url).type(JSONObject.class).params(params);
		aq.ajax(callback);
	}
}
