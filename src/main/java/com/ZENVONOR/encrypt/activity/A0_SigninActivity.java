package com.ZENVONOR.encrypt.activity;

import android.content.SharedPreferences;

import app.net.http.HttpResponse2;

import com.ZENVONOR.encrypt.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in screen. WXEntryActivity holds the form (name and password, or WeChat) and the flow;
 * this screen adds what the other screens read after a password sign-in: with "rememberPassword"
 * on (the default), the name and password are kept as "name" and "psd" with "autoLogon" set.
 */
public class A0_SigninActivity extends WXEntryActivity {

	@Override
	public void OnMessageResponse(String url, JSONObject jo, HttpResponse2 response) throws JSONException {
		SharedPreferences userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		// The details are stored only on a successful sign-in. They are written before super
		// handles the answer, so they are in place when its flow goes on.
		if (url.endsWith("/user/signin") && netRequest.status.succeed == 1
				&& userPrefs.getBoolean("rememberPassword", true)) {
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.putString("name", name);
			editor.putString("psd", password);
			editor.putBoolean("autoLogon", true);
			editor.commit();
		}
		// super runs for every answer, so the WXEntryActivity flow is unchanged.
		super.OnMessageResponse(url, jo, response);
	}
}
