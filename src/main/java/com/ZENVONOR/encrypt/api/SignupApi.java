/*
 * Handles registration in two steps: loadSignupFields fetches the server-defined form fields into
 * signupFields, and signUp submits the mobile number, verification code, acode and field values. A
 * successful signup copies the returned session uid and sid into the CommonParams singleton and
 * saves the returned user. It also writes uid and sid to the "userInfo" preferences, the same file
 * UserApi uses.
 */
package com.ZENVONOR.encrypt.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.Gravity;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.ResponseStatus;
import com.ZENVONOR.encrypt.protocol.SignupData;
import com.ZENVONOR.encrypt.protocol.SignupField;
import com.ZENVONOR.encrypt.protocol.SignupFieldValue;
import com.ZENVONOR.encrypt.protocol.SignupFieldsRequest;
import com.ZENVONOR.encrypt.protocol.SignupFieldsResponse;
import com.ZENVONOR.encrypt.protocol.SignupRequest;
import com.ZENVONOR.encrypt.protocol.SignupResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupApi extends com.braneza.BeeFramework.model.BaseModel {
	
	/**
	 * Set only by loadSignupFields, from the most recent non-null fields response.
	 */
	public ResponseStatus status;
	public ArrayList<SignupField> signupFields;
	
	/**
	 * The "userInfo" preferences and their editor are opened once in the constructor and reused by
	 * signUp.
	 */
	private SharedPreferences preferences;  
	private Editor preferencesEditor; 
	
	public SignupApi(Context context) {
		super(context);
		
		signupFields = new ArrayList<SignupField>();
		 
		preferences = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

	}
	
	public void loadSignupFields(){

		new SignupFieldsRequest();
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, app.net.http.HttpResponse2 status) {
				SignupApi.this.callback(url, json, status);
				try{
					SignupFieldsResponse response = new SignupFieldsResponse();
					response.fromJson(json);
					if (json==null)
						return;
					SignupApi.this.status = response.status;

					// Fields are replaced only when the response carries some, so an empty result
					// keeps the earlier list.
					if(SignupApi.this.status.succeed == 1)
					{
						ArrayList<SignupField> fields = response.fields;
						if (fields!=null && fields.size()>0)
						{
							signupFields.clear();
							signupFields.addAll(fields);
						}
					}else if (SignupApi.this.status.errorCode == 11) {
						String message = mContext.getResources().getString(R.string.user_name_exists);
						com.braneza.BeeFramework.view.ToastDialog toast = new com.braneza.BeeFramework.view.ToastDialog(mContext, message);
				        toast.setGravity(Gravity.CENTER, 0, 0);
				        toast.show();
					}
					// Runs for any non-null body, including the error-code cases above.
					SignupApi.this.OnMessageResponse(url, json, status);
				}catch (JSONException e) {	
					e.printStackTrace();
				}

			}
		};

        // No params are attached, so this request carries only the endpoint path.
        callback.url("/user/signupFields").type(JSONObject.class);

        com.braneza.BeeFramework.view.MyProgressDialog pg = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pg.mDialog);

		aq.ajax(callback);
	}
	
	/**
	 * Registers a user. Unlike the order calls, no session is attached to this request.
	 */
	public void signUp(String mobile, String verifyCode, String acode, ArrayList<SignupFieldValue> fields) {

		final SignupRequest request = new SignupRequest();
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, app.net.http.HttpResponse2 status) {
				SignupApi.this.callback(url, json, status);
				try{
					SignupResponse response = new SignupResponse();
					response.fromJson(json);
					if (json==null)
						return;
					if(response.status.succeed == 1)
					{
						SignupData data = response.data;
						CommonParams comm = data.session;
						// The singleton is updated first, so requests sent after this carry the
						// new uid and sid.
						CommonParams.getInstance().uid = comm.uid;
						CommonParams.getInstance().sid = comm.sid;
						
						data.user.save();
						
						preferencesEditor.putString("uid", comm.uid);  
						preferencesEditor.putString("sid", comm.sid);
						// commit writes the two keys synchronously before listeners are notified.
						preferencesEditor.commit();
						
						// OnMessageResponse runs only on success; failed signups give listeners no
						// callback.
						SignupApi.this.OnMessageResponse(url, json, status);
					}
					
				}catch (JSONException e) {	
					e.printStackTrace();
				}				
			}
			
		};
		request.mobile = mobile;
		request.verifyCode = verifyCode;
		request.acode = acode;
		request.fields = fields;

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callback.url("/user/signup").type(JSONObject.class).params(params);

        com.braneza.BeeFramework.view.MyProgressDialog pg = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pg.mDialog);
		aq.ajax(callback);
	}


}
