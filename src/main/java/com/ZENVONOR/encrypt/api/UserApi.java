/*
 * Signs a user in and sends SMS messages. signIn fills a SigninRequest with the credentials, the
 * stored deviceToken and a device identifier named imsi. That identifier comes from the "userInfo"
 * preferences or, failing that, from telephony, the EPLMUtiles IMEI helper or a Base64 file on
 * external storage, and it is cached once found. A successful sign-in updates the CommonParams
 * singleton, saves the UserInfo, and writes many user, permission and VIP values to "userInfo".
 * Some of those values are written only when server_ip is at its default. sendMessage posts to
 * /send_msg and reports the outcome only through a toast.
 */
package com.ZENVONOR.encrypt.api;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.ResponseStatus;
import com.ZENVONOR.encrypt.protocol.SendMessageRequest;
import com.ZENVONOR.encrypt.protocol.SigninData;
import com.ZENVONOR.encrypt.protocol.SigninRequest;
import com.ZENVONOR.encrypt.protocol.UserInfo;
import com.ZENVONOR.encrypt.protocol.UserResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi extends com.braneza.BeeFramework.model.BaseModel {

	public ResponseStatus status;

    /**
     * Used for preferences, system services, toasts and the progress dialog.
     */
    Context context;

	public UserApi(Context context) {
		super(context);
		this.context = context;
	}
	
	public void signIn(String username, String pwd, String code)
	{
		final SigninRequest request = new SigninRequest();
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, app.net.http.HttpResponse2 status) {
				UserApi.this.callback(url, json, status);
				try{
					UserResponse response = new UserResponse();
					response.fromJson(json);
					// status is recorded before the null check.
					UserApi.this.status = response.status;
					if (json == null)
						return;
					if (response.status.succeed == 1)
					{
						SigninData data = response.data;
						CommonParams comm = data.session;
						CommonParams.getInstance().uid = comm.uid;
						CommonParams.getInstance().sid = comm.sid;
						
						UserInfo user = data.user;
						// Save failures are swallowed, so the preference writes below still
						// happen.
						try {
						    user.save();

                        } catch (Exception e) {}
						
						// The VIP check compares nowDate with vipDate through EPLMUtiles; the
						// result is stored as isVip further down.
						boolean isBeforeDate =  EPLMUtiles.isBeforeDate(user.nowDate, user.vipDate);

						
						SharedPreferences userInfo = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
						Editor editor = userInfo.edit();
						editor.putString("uid", comm.uid);
						editor.putString("username", user.username);
						editor.putString("brief", user.brief);
						editor.putString("sid", comm.sid);
                        editor.putInt("userid", user.userId);
						editor.putInt("rank_level", user.rankLevel);
						editor.putInt("priv", user.priv);
                        editor.putString("groupguid", user.groupGuid);
                        editor.putString("groupwatermarkinfo", user.groupWatermarkInfo);
						editor.putInt("shareflag", user.shareFlag);
						editor.putInt("STR_TXT_XIEZIBAN_ADD", user.txtXiezibanAdd);
						editor.putInt("STR_ACDSEE_ADD_PASSWORD", user.acdseeAddPassword);
						editor.putInt("STR_PG_PLAY_SOFTWARE", user.pgPlaySoftware);
						editor.putInt("STR_SPBFQ", user.spbfq);
						editor.putInt("STR_OFFICE_ADD_PASSWORD", user.officeAddPassword);

                        editor.putInt("STR_SHOW_ADD_PASSWORD_LOG", user.showAddPasswordLog);
                        editor.putInt("VersionCode", user.versionCode);
                        // isEnterprise is true exactly when enterpriseName is non-empty.
                        editor.putBoolean("isEnterprise", !user.enterpriseName.equals(""));
                        // This group of keys is written only when server_ip is missing or equals
                        // the default host; with any other server these keys keep their earlier
                        // values.
                        if(userInfo.getString("server_ip","www.server.example:9999").equals("www.server.example:9999")){
                            editor.putString("rank_name", user.rankName);
                            editor.putInt("groupid", user.groupId);
                            editor.putInt("STR_RIGHT_DEL_PASSWOR_OK", user.rightDelPasswordOk);
                            editor.putInt("STR_DEPART_SUPPER_DEL_PASSWORD", user.departSuperDelPassword);
                            editor.putInt("STR_SUPPER_DEL_PASSWORD", user.superDelPassword);
                            editor.putInt("STR_ADOBE_ADD_PASSWORD", user.adobeAddPassword);
                            editor.putString("pubsymkey", user.pubSymKey);
                            editor.putString("keyid", user.keyId);
                        }
						// An empty headImgUrl is replaced by a path built from userId plus ".png",
						// so userId 42 ends in "/42.png".
						if(user.headImgUrl.equals("")){
                            user.headImgUrl = "http://m.vendor.example/images/headImg/" + user.userId + ".png";
                        }
						editor.putString("headimgurl", user.headImgUrl);
                        editor.putString("nowdate",  user.nowDate);
                        editor.putString("vipDate", user.vipDate);
                        editor.putBoolean("isVip", isBeforeDate);
						// equipmentId is overwritten only by a non-empty value, so an earlier
						// stored value survives an empty one.
						if(user.equipmentId != null && !user.equipmentId.equals("")){
							editor.putString("equipmentId", user.equipmentId);

						}
						editor.commit();
					}
					// This check is separate from the success branch; error code 16 shows the
					// user_name_or_password_error toast.
					if(response.status.errorCode == 16){
						com.braneza.BeeFramework.view.ToastDialog toast = new com.braneza.BeeFramework.view.ToastDialog(context, context.getResources().getString(R.string.user_name_or_password_error));
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					UserApi.this.OnMessageResponse(url, json, status);
				}catch (JSONException e) {	
					e.printStackTrace();
				}
			}
		};
		
		request.username = username;
		request.password = pwd;
		request.code = code;
		SharedPreferences userInfo = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
		// Defaults to an empty string when no token has been stored.
		request.deviceToken = userInfo.getString("deviceToken", "");
		request.clientType = 3;
		request.loginMode = 0;
		String imsi = userInfo.getString("imsi", "");
		// Probing is skipped once an imsi is cached, so the telephony lookup and file read happen
		// only until a value is saved.
		if(imsi.equals("")){
			try{
				TelephonyManager mPhoneMgr = 
						(TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
				ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
				// getSubscriberId throws SecurityException without phone-state permission; the
				// inner catch lets the IMEI fallback still run.
				try {
					imsi = mPhoneMgr.getSubscriberId();
				}catch(Exception e){
				}
                if(imsi == null || imsi.equals("")){
                    imsi = EPLMUtiles.getDeviceImei(context);

                }
			}catch(Exception e){
			}
            // Only a non-empty id from telephony or the IMEI helper, or a valid value read from
            // the file, is marked for caching.
            boolean cansave = false;
            if(imsi != null && !imsi.equals("")){
                cansave = true;


            }
            else{
                // The hidden file is looked for under /Android first and then under /Download.
                String path = Environment.getExternalStorageDirectory().toString() +"/Android";
                File pathFile = new File(path);
                File file = new File(pathFile,".eplm.");
                if(!file.exists()){
                    path = Environment.getExternalStorageDirectory().toString() + "/Download";
                    pathFile = new File(path);
                    file = new File(pathFile,".eplm.");
                }
			if(file.exists()){//安卓版通过普通文件.eplm.保存的imsi
                try {
                    FileInputStream inStream = new FileInputStream(file);
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    try {
                        // The whole file is read into memory in 1024-byte chunks.
                        while( (length = inStream.read(buffer)) != -1 ) {
                            outStream.write(buffer, 0, length);
                        }
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String data = outStream.toString();

                    // The content is Base64-decoded and Build.MODEL is removed from it. The result
                    // is kept only if exactly 15 characters remain; otherwise imsi becomes "".
                    // Malformed Base64 raises IllegalArgumentException, which the catch below
                    // handles.
                    String result = new String(
                            Base64.decode(data.getBytes(), Base64.DEFAULT));

                    imsi = result.replace(Build.MODEL,"");
                    if(imsi.length() == 15){
                        cansave = true;
                    } else {
                        imsi = "";
                    }
                } catch (FileNotFoundException | IllegalArgumentException e2) {
                    e2.printStackTrace();
                }
            }

		}
			// Caching the identifier means later sign-ins skip the probing above.
			if(cansave){
				Editor editor = userInfo.edit();
				editor.putString("imsi", imsi);
				editor.commit();
			}
		}
		// imsi may still be empty here if every source failed.
		request.imsi = imsi;

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callback.url("/user/signin").type(JSONObject.class).params(params);

        com.braneza.BeeFramework.view.MyProgressDialog pg = new com.braneza.BeeFramework.view.MyProgressDialog(context, context.getResources().getString(R.string.hold_on));

		aq.progress(pg.mDialog);
		aq.ajax(callback);
	}
	
	/**
	 * Sends an SMS request with no session attached. The result is shown only as a toast, and
	 * OnMessageResponse is never called.
	 */
	public void sendMessage(String mobile, String content, String typeKey)
	{
		final SendMessageRequest request = new SendMessageRequest();
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, app.net.http.HttpResponse2 status) {
				UserApi.this.callback(url, json, status);
				try{
					UserResponse response = new UserResponse();
					response.fromJson(json);
					if (json==null)
						return;
					if(response.status.succeed == 1)
					{
						// A missing "data" object or "msg" field throws JSONException, which is
						// caught below, so no toast appears in that case.
						JSONObject data = json.getJSONObject("data");
						String msg = data.getString("msg");
						// A message shorter than 6 characters is replaced with a fixed notice.
						if(msg.equals(null)||msg.length()<6)
						{
							msg = "短信已发送，请注意查收！";
						}
				        com.braneza.BeeFramework.view.ToastDialog toast = new com.braneza.BeeFramework.view.ToastDialog(context, msg);
				        toast.setGravity(Gravity.CENTER, 0, 0);
				        toast.show();
					}else{
				        // Any non-success status shows the same fixed notice, whatever error the
				        // server returned.
				        com.braneza.BeeFramework.view.ToastDialog toast = new com.braneza.BeeFramework.view.ToastDialog(context, "网络问题，请稍后再试！");
				        toast.setGravity(Gravity.CENTER, 0, 0);
				        toast.show();
					}
				}catch (JSONException e) {	
					e.printStackTrace();
				}
			}
		};
		
		request.content=content;
		request.mobile=mobile;
		request.typeKey=typeKey;

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

		callback.url("/send_msg").type(JSONObject.class).params(params);

        com.braneza.BeeFramework.view.MyProgressDialog pg = new com.braneza.BeeFramework.view.MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
		aq.progress(pg.mDialog);
		aq.ajax(callback);
	}


}
