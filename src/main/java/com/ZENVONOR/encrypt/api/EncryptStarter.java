/*
 * Fetches the signed-in user's profile from the server, copies it into the "userInfo"
 * SharedPreferences store, and sends invite-code and profile-field updates. loadUserInfo builds
 * its request from the stored imsi and username, sends it to /user/info, and the response callback
 * decides which fields to store by checking whether a custom "server_ip" has been saved. On the
 * custom-server path an enterprise user also triggers two bindInviteCode calls, which post to
 * /user/updateUser with the stored userid. Both callbacks pass each response to BaseModel's
 * callback before parsing it. On success they notify listeners through OnMessageResponse.
 */
package com.ZENVONOR.encrypt.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.UserInfo;
import com.ZENVONOR.encrypt.protocol.UserInfoRequest;
import com.ZENVONOR.encrypt.protocol.UserInfoResponse;
import com.braneza.BeeFramework.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * Model for the two user endpoints; context is kept for preference access and dialogs, and user
 * holds the profile from the last successful loadUserInfo.
 */
public class EncryptStarter extends BaseModel {
	Context context; 
	public UserInfo user;
	
	public EncryptStarter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * showDialog only matters on the default-server path; a request to a custom server address
	 * never shows a progress dialog.
	 */
	public void loadUserInfo(boolean showDialog) {
		
    	UserInfoRequest request = new UserInfoRequest();
        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, HttpResponse2 status) {
                // Runs the base model's handling for every response, including failed or empty
                // ones, before this method parses anything.
                EncryptStarter.this.callback(url, jo, status);
                
                try {
                	UserInfoResponse response = new UserInfoResponse();
                	response.fromJson(jo);
                    // Only a non-null body with succeed == 1 changes state; any other response
                    // skips storage and OnMessageResponse, so user keeps its previous value.
                    if (jo != null) {
                    	
                    	
                        if (response.status.succeed == 1) {
                        	user = response.data;                        	
                        	SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    						SharedPreferences.Editor editor = sp.edit();
    						editor.putString("child_groupid0", user.childGroupId);
    						
    						editor.putInt("email", user.userId);
    						editor.putInt("userid", user.userId);
    						editor.putString("rank_name", user.rankName);
    						editor.putInt("groupid", user.groupId);
    						
    						editor.putInt("STR_RIGHT_DEL_PASSWOR_OK", user.rightDelPasswordOk);
    						editor.putInt("STR_DEPART_SUPPER_DEL_PASSWORD", user.departSuperDelPassword);
    						editor.putInt("STR_SUPPER_DEL_PASSWORD", user.superDelPassword);
    						
    						editor.putString("pubsymkey", user.pubSymKey);
    						editor.putInt("rank_level", user.rankLevel);    						
    						editor.putInt("priv", user.priv);    						
    						editor.putString("groupguid", user.groupGuid);    						
    						editor.putInt("VersionCodeEnterprise", user.versionCodeEnterprise);
    						editor.putString("EnterpriseName", user.enterpriseName);
    						// True for any non-empty enterpriseName, so an empty name marks the
    						// user as not belonging to an enterprise.
    						editor.putBoolean("isEnterprise", !user.enterpriseName.equals(""));
    						
    						// If server_ip was never saved, getString returns the default string
    						// itself, so the comparison below takes the default-server branch.
    						String WANIPADDR = sp.getString("server_ip", "server.example:9999");
    						
    						// On the custom-server branch only the common fields above are stored,
    						// plus the two update calls for enterprise users: enterpriseName under
    						// type "EnterpriseName" and username under type "brief".
    						if (!WANIPADDR.equals("server.example:9999")) {
    							if (!user.enterpriseName.equals("")) {
        							EncryptStarter starter = new EncryptStarter(context);
        			        		starter.bindInviteCode(user.enterpriseName, "EnterpriseName");//添加该用户所属企业
        			        		starter.bindInviteCode(user.username, "brief");
        						}
    						} else {
    							// On the default-server branch the fuller profile is stored: key
    							// id, username, watermark, share flag, the per-application
    							// permission flags, VIP dates and parent id.
    							editor.putString("keyid", user.keyId);
    							editor.putInt("email", user.userId);
    							editor.putString("username", user.username);
    							editor.putString("groupwatermarkinfo", user.groupWatermarkInfo);
    							editor.putInt("shareflag",user.shareFlag);
    							
    							editor.putInt("STR_TXT_XIEZIBAN_ADD", user.txtXiezibanAdd);
    							editor.putInt("STR_ACDSEE_ADD_PASSWORD", user.acdseeAddPassword);
    							editor.putInt("STR_PG_PLAY_SOFTWARE", user.pgPlaySoftware);
    							editor.putInt("STR_SPBFQ", user.spbfq);
    							editor.putInt("STR_OFFICE_ADD_PASSWORD", user.officeAddPassword);
    							editor.putInt("STR_ADOBE_ADD_PASSWORD", user.adobeAddPassword);
    							editor.putInt("STR_SHOW_ADD_PASSWORD_LOG", user.showAddPasswordLog);
    							
    							//VIP
    							editor.putString("nowdate", user.nowDate);
    							editor.putString("vipDate", user.vipDate);//vipdate
    							// isVip is worked out once here from the server-supplied nowDate
    							// and vipDate and stays as stored until the next successful load.
    							editor.putBoolean("isVip", EPLMUtiles.isBeforeDate(user.nowDate, user.vipDate));
    							
    							editor.putInt("parent_id", user.parentId); //parent_id
    							
    							// A null or empty equipmentId leaves any previously stored value
    							// in place rather than blanking it.
    							if (user.equipmentId!= null && !user.equipmentId.equals("")) {
    								editor.putString("equipmentId", user.equipmentId); //equipmentId
    							}
    						}
    						
    						// commit writes synchronously, so listeners notified on the next line
    						// can already read the new preference values.
    						editor.commit();
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                	e.printStackTrace();
                }
            }
        };
        
        request.commonParams = CommonParams.getInstance();
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        //sp中取IMSI
        request.imsi = sp.getString("imsi", "");
        request.username = sp.getString("username", "");
        String key = sp.getString("username", "")+"m.service.example";
        // The key is a hex digest of the stored username joined to a fixed suffix, so changing the
        // stored username changes the key sent.
        request.key = EPLMUtiles.digestToHex(key);
        
        Map<String, String> params = new HashMap<String, String>();
        // If serialization throws, params stays empty and the request is still sent without a
        // "json" entry.
        try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
        callback.url("/user/info").type(JSONObject.class).params(params);
        
        //自定义服务器地址
        String WANIPADDR = sp.getString("server_ip", "server.example:9999");
        
        // Before a custom-server request the three deletion-password flags are reset to 0; only a
        // successful response writes the server's values back, so after a failed request they stay
        // 0.
        if (!WANIPADDR.equals("server.example:9999")) {
        	SharedPreferences.Editor editor = sp.edit();
            editor.putInt("STR_RIGHT_DEL_PASSWOR_OK", 0);
            editor.putInt("STR_DEPART_SUPPER_DEL_PASSWORD", 0);
            editor.putInt("STR_SUPPER_DEL_PASSWORD", 0);
            
            editor.commit();
            // The stored address is handed to aq.ajax together with the callback.
            aq.ajax(callback, WANIPADDR);
        } else {
        	if (showDialog)
        	{
        		com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
        		aq.progress(dialog.mDialog);            
        		aq.ajax(callback);
        	}
        	else
        		aq.ajax(callback);
        }
    }
	
	/**
	 * invite_code goes into inviteCode and type into the request's key field; loadUserInfo passes
	 * "EnterpriseName" or "brief" as type.
	 */
	public void bindInviteCode(String invite_code, String type) {
    	UserInfoRequest request = new UserInfoRequest();
        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, HttpResponse2 status) {
                EncryptStarter.this.callback(url, jo, status);
                try {
                	UserInfoResponse response = new UserInfoResponse();
                	response.fromJson(jo);
                    if (jo != null) {
                        if (response.status.succeed == 1) {
                        	//系统回复成功
                        	OnMessageResponse(url, jo, status);

                        }
                        // This check runs whether or not succeed was 1: a code above 20 is stored
                        // as parent_id and a success toast is shown, -1 shows an error toast, and
                        // any other code (for example 0 or 20) shows nothing.
                        if (response.status.errorCode > 20) {
                        	SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            				SharedPreferences.Editor editor = sp.edit();
            				editor.putInt("parent_id", response.status.errorCode);
            				editor.commit();
            				
            				com.braneza.BeeFramework.view.ToastDialog toast = new com.braneza.BeeFramework.view.ToastDialog(context, "成功输入邀请码！");
            				toast.setGravity(Gravity.CENTER, 0, 0);
            				toast.show();
                        } else if (response.status.errorCode == -1){
                        	com.braneza.BeeFramework.view.ToastDialog toast = new com.braneza.BeeFramework.view.ToastDialog(context, "请输入正确的邀请码！");
            				toast.setGravity(Gravity.CENTER, 0, 0);
            				toast.show();
                        }
                    }
                } catch (JSONException e) {
                	e.printStackTrace();
                }
            }
        };
        
        request.commonParams = CommonParams.getInstance();
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Falls back to 0 when no userid has been stored yet.
        request.userId = sp.getInt("userid", 0);
        
        request.inviteCode = invite_code;
        request.key = type;
        
        Map<String, String> params = new HashMap<String, String>();
        try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
        callback.url("/user/updateUser").type(JSONObject.class).params(params);
        
        // The progress dialog is always shown here, including when this method is called from
        // inside loadUserInfo's callback.
        com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog);
        
        aq.ajax(callback);             
    }
}
