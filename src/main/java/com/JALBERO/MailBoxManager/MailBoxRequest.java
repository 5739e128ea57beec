/*
 * Describes a mailbox request as an ActiveAndroid table row with session, type, sender, receiver,
 * content and pagination, and converts it to and from JSON under the column names.
 */
package com.JALBERO.MailBoxManager;

import com.external.activeandroid.Model;

import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.Pagination;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "MailBoxRequest")
public class MailBoxRequest extends Model {
	@Column(name = "session")
	public CommonParams session;  //会话
	@Column(name = "type")
	public String type;//分类
	@Column(name = "SendID")
	public int SendID; //发送方
	@Column(name = "AcceptID")
	public int AcceptID; //接收人
	@Column(name = "SendName")
	public String SendName; //发送方姓名
	@Column(name = "AcceptName")
	public String AcceptName;//接收人姓名
	@Column(name = "Content")
	public String Content; //内容
	@Column(name = "pagination")
	public Pagination pagination;


	
	public void fromJson(JSONObject jsonObject)
			throws JSONException {
		// A null object leaves all fields unchanged. Missing keys give 0 or an empty string, and
		// session and pagination are always replaced by new objects filled from the nested JSON.
		if (jsonObject == null) {
			return;
		}
		CommonParams session_json = new CommonParams();
		session_json.fromJson(jsonObject.optJSONObject("session"));
		this.session = session_json;

		this.type = jsonObject.optString("type");
		this.SendID = jsonObject.optInt("SendID");
		this.SendName = jsonObject.optString("SendName");
		this.AcceptID = jsonObject.optInt("AcceptID");
		this.AcceptName = jsonObject.optString("AcceptName");
		this.Content = jsonObject.optString("Content");
		
		Pagination pagination_json = new Pagination();
		pagination_json.fromJson(jsonObject.optJSONObject("pagination"));
		this.pagination = pagination_json;
		
		

	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray array;
		array = new JSONArray();

		// session and pagination are written only when they are not null. Null string fields are
		// left out, because put with a null value removes the key.
		if (session != null) {
			jsonObject.put("session", session.toJson());
		}
		jsonObject.put("type", type);
		jsonObject.put("SendID", SendID);
		jsonObject.put("SendName",SendName);
		jsonObject.put("AcceptID",AcceptID);
		jsonObject.put("AcceptName",AcceptName);
		jsonObject.put("Content",Content);
		
		
		if(pagination!=null)
		{
			jsonObject.put("pagination", pagination.toJson());
		}

		return jsonObject;
	}

}
