/*
 * Loads mailbox pages and sends mail through the base model's ajax call, each request carrying the
 * shared session as one json form field. getMailBox asks for page 1, and getMailBoxMore asks for
 * the page after the rows already held. List replies fill mailbox_list and paginated. send_mail
 * raises a flag that parks list requests in afterSend until its reply arrives, and that reply then
 * runs the parked request.
 */
package com.JALBERO.Entity;

import android.content.Context;

import app.net.http.HttpResponse2;

import com.JALBERO.MailBoxManager.MAILBOX;
import com.JALBERO.MailBoxManager.MailBoxRequest;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.PaginatedResponse;
import com.ZENVONOR.encrypt.protocol.Pagination;
import com.ZENVONOR.encrypt.protocol.ResponseStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Office mailbox: with SendID 0 the inbox (the newest mail from each sender), otherwise the
 * conversation with user SendID, 10 mails a page; and sending one mail.
 */
public class TtMailBox_Entity extends com.braneza.BeeFramework.model.BaseModel {
	/** The first page replaces the rows, each further page is appended. */
	public ArrayList<MAILBOX> mailbox_list = new ArrayList<MAILBOX>();
	/**
	 * Filled from the paginated object of each successful list reply.
	 */
	public PaginatedResponse paginated = new PaginatedResponse();
	/** A list request made while a mail is being sent waits for the send, so the list shows the mail. */
	private boolean sending;
	/**
	 * Holds only the latest list request made during a send; an earlier one is overwritten and
	 * never sent.
	 */
	private Runnable afterSend;

	public TtMailBox_Entity(Context context) {
		super(context);
	}

	public void getMailBox(String flag, int SendID) {
		requestMailBox(flag, SendID, 1);
	}

	public void getMailBoxMore(String flag, int SendID) {
		// At 10 rows a page, holding 20 rows gives 20/10 + 1 = page 3.
		requestMailBox(flag, SendID, mailbox_list.size() / 10 + 1);
	}

	private void requestMailBox(final String flag, final int SendID, final int page) {
		// The flag, SendID and page captured here are replayed unchanged when send_mail's reply
		// runs the parked request.
		if (sending) {
			afterSend = new Runnable() {
				@Override
				public void run() {
					requestMailBox(flag, SendID, page);
				}
			};
			return;
		}
		MailBoxRequest request = new MailBoxRequest();
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, HttpResponse2 status) {
				TtMailBox_Entity.this.callback(url, jo, status);
				try {
					if (jo != null) {
						ResponseStatus responseStatus = new ResponseStatus();
						responseStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							if (page == 1) {
								mailbox_list.clear();
							}
							JSONArray array = jo.optJSONArray("data");
							for (int i = 0; array != null && i < array.length(); i++) {
								MAILBOX mail = new MAILBOX();
								mail.fromJson(array.getJSONObject(i));
								mailbox_list.add(mail);
							}
							paginated.fromJson(jo.optJSONObject("paginated"));
						}
						// Listeners hear every non-null reply, failed ones too; a failed reply
						// leaves the rows and the paging as they were.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Pagination pagination = new Pagination();
		pagination.page = page;
		pagination.count = 10;

		request.session = CommonParams.getInstance();
		request.type = flag;
		request.SendID = SendID;
		request.pagination = pagination;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		callback.url("/eplm/TtMailBox").type(JSONObject.class).params(params);
		aq.ajax(callback);
	}

	/** Sends mailbox (SendID/SendName the user, AcceptID/AcceptName the receiver, Content). */
	public void send_mail(MAILBOX mailbox) {
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, HttpResponse2 status) {
				// Cleared before the parked request is replayed below, so that request is sent
				// instead of being parked again.
				sending = false;
				TtMailBox_Entity.this.callback(url, jo, status);
				try {
					if (jo != null) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (afterSend != null) {
					// The parked request is taken and cleared before it runs, so it runs only
					// once.
					Runnable next = afterSend;
					afterSend = null;
					next.run();
				}
			}
		};

		// Set before the request leaves, so list requests made from now until the reply wait.
		sending = true;
		mailbox.session = CommonParams.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", mailbox.toJson().toString());
		} catch (JSONException e) {
		}
		callback.url("/eplm/TtMailBox_send").type(JSONObject.class).params(params);
		aq.ajax(callback);
	}
}
