/*
 * Holds one mailbox message as an ActiveAndroid table row and converts it to and from JSON, using
 * the column names as keys. fromJson fills every field from a JSON object and toJson writes them
 * back out. MailBoxAdapter reads the sender, date, title, content and head image from these fields
 * to draw a row.
 */
package com.JALBERO.MailBoxManager;

import com.external.activeandroid.Model;

import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "MAILBOX")
public class MAILBOX extends Model {
	@Column(name = "session")
	public CommonParams session;

	@Column(name = "MailID")
	public int MailID;
	@Column(name = "OwnerID")
	public int OwnerID;
	@Column(name = "SendID")
	public int SendID;
	@Column(name = "AcceptID")
	public int AcceptID;

	@Column(name = "SendName")
	public String SendName;
	@Column(name = "AcceptName")
	public String AcceptName;
	@Column(name = "Title")
	public String Title;
	@Column(name = "Content")
	public String Content;

	@Column(name = "SendDate")
	public String SendDate;

	@Column(name = "Box")
	public String Box;

	@Column(name = "Condition")
	public String Condition;
	

	@Column(name = "MailKind")

	public int MailKind;
	
	@Column(name = "MailType")
	public int MailType;
	
	@Column(name = "headImg")
	public String headImg;
	
	
	
	
	/**
	 * A null object returns at once and leaves every field as it was. Missing keys become 0 for
	 * ints and an empty string for strings, as optInt and optString return.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;

		// session is always replaced by a new CommonParams filled from the nested object, even
		// when the key is absent.
		CommonParams session_json = new CommonParams();
		session_json.fromJson(jsonObject.optJSONObject("session"));
		session = session_json;

		MailID = jsonObject.optInt("MailID");
		OwnerID = jsonObject.optInt("OwnerID");
		SendID = jsonObject.optInt("SendID");
		AcceptID = jsonObject.optInt("AcceptID");
		SendName = jsonObject.optString("SendName");
		AcceptName = jsonObject.optString("AcceptName");
		Title = jsonObject.optString("Title");
		Content = jsonObject.optString("Content");
		SendDate = jsonObject.optString("SendDate");
		Box = jsonObject.optString("Box");
		
		Condition = jsonObject.optString("Condition");
		

		MailKind = jsonObject.optInt("MailKind");
		
		MailType = jsonObject.optInt("MailType");
		
		headImg = jsonObject.optString("headImg");
	}


	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray array;
		array = new JSONArray();

		// session is written only when it is set. A null string field is dropped from the output,
		// because put with a null value removes the key, so it reads back as an empty string.
		if (session != null) {
			jsonObject.put("session", session.toJson());
		}

		jsonObject.put("MailID", MailID);
		jsonObject.put("OwnerID", OwnerID);
		jsonObject.put("SendID", SendID);
		jsonObject.put("AcceptID", AcceptID);
		jsonObject.put("SendName", SendName);
		jsonObject.put("AcceptName", AcceptName);
		jsonObject.put("Title", Title);
		jsonObject.put("Content", Content);
		jsonObject.put("SendDate", SendDate);
		jsonObject.put("Box", Box);
		jsonObject.put("Condition", Condition);
		jsonObject.put("MailKind", MailKind);
		jsonObject.put("MailType", MailType);
		jsonObject.put("headImg", headImg);
		

		return jsonObject;
	}

	

}
