/*
 * Drives a login screen with two sign-in paths: a name and password form checked on the device
 * before UserApi.signIn, and a WeChat authorization flow. The WeChat path starts in
 * sendLoginRequest, and the SDK then calls onResp with an auth code. requestAccessToken and
 * loadUserInfo fetch JSON on background threads and pass their results to resultHandler on the
 * main thread, message 0 then message 1, which ends in the same signIn call. OnMessageResponse
 * handles the server reply for both paths, sets the activity result, and either opens
 * SearchActivity on the first login or just finishes. The "userInfo" preferences are shared state,
 * read and written throughout.
 */
package com.ZENVONOR.encrypt.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import app.net.http.HttpResponse2;

import com.ZENVONOR.encrypt.AppConstants;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.api.LogClient;
import com.ZENVONOR.encrypt.api.UserApi;
import com.ZENVONOR.encrypt.api.CachePaths;
import com.ZENVONOR.encrypt.api.EncryptStarter;
import com.ZENVONOR.encrypt.wxapi.util.HttpJsonClient;
import com.ZENVONOR.encrypt.wxapi.util.ThumbnailUtil;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastDialog;
import com.velreren.njsizhi.SearchActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler,
		View.OnClickListener, BusinessResponse {
    /**
     * Set in onCreate; saveHandler and avatarLoader read it, so they only work after onCreate has
     * run.
     */
    private SharedPreferences userPrefs;
    /**
     * Shared editor, used by the checkbox listener and by loadUserInfo's background thread to
     * store unionid.
     */
    private SharedPreferences.Editor prefsEditor;
	private ImageView imageView;
	private Button submitButton;
	private Button wechatButton;
	private EditText nameEdit;
	private EditText passwordEdit;
	/**
	 * Filled from preferences in onCreate and overwritten from the text fields on each submit.
	 */
	protected String name;
	protected String password;
	/**
	 * Set by resultHandler case 0 from the token response.
	 */
	private String openId;
	/**
	 * Replaced by a new UserApi on every sign-in attempt; OnMessageResponse reads its status, so
	 * it must be the request that produced the response.
	 */
	protected UserApi netRequest;

	/**
	 * Clears focus from the name field, then hides the soft keyboard for the window that field
	 * belongs to.
	 */
	public void closeKeyBoard() {
		nameEdit.clearFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, HttpResponse2 response) throws JSONException {
		// Nothing happens unless the last request reports succeed equal to 1; any other value
		// leaves the screen unchanged.
		if (netRequest.status.succeed == 1) {
			// Posts an empty message to saveHandler, which writes any downloaded avatar to the
			// cache on the main thread; the value is only logged.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("value", "");
			msg.setData(bundle);
			saveHandler.sendMessage(msg);

			// Only the sign-in endpoint goes further; other URLs stop after the avatar save.
			if (url.endsWith("/user/signin")) {
				Intent intent = new Intent();
				intent.putExtra("login", true);
				setResult(RESULT_OK, intent);

				SharedPreferences userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				// EncryptStarter reloads user info only when a server address other than the
				// stored default has been saved.
				if (!userPrefs.getString("server_ip", "www.sage.top:9999").equals("www.sage.top:9999")) {
					EncryptStarter starter = new EncryptStarter(this);
					starter.loadUserInfo(true);
				}
				// The flag defaults to true, so a fresh install counts as a first login. It is
				// written false before anything else, so later logins take the else branch and
				// just finish.
				boolean first = userPrefs.getBoolean("first", true);
				if (first) {
					SharedPreferences.Editor editor = userPrefs.edit();
					editor.putBoolean("first", false);
					editor.commit();
					Intent intent0 = new Intent(this, SearchActivity.class);
					startActivity(intent0);
					LogClient logs = new LogClient(this);
					String address = userPrefs.getString("address", "");
					String lat = userPrefs.getString("latitude", "");
					String lng = userPrefs.getString("longitude", "");
					// The log is sent only when userid is positive and address, latitude and
					// longitude are all non-empty; for example, userid 0 skips it.
					if (userPrefs.getInt("userid", 0) > 0 && !address.equals("")
							&& !lat.equals("") && !lng.equals("")) {
						logs.sendLog(
								userPrefs.getInt("userid", 0),
								userPrefs.getString("username", ""),
								userPrefs.getInt("groupid", 0), 5997, "", lat, lng);
					}
					finish();
					overridePendingTransition(2130772037, 2130772038);
				} else {
					finish();
				}
			}
		}
	}

	/**
	 * Created on the activity's thread with no looper argument, so handleMessage runs on that
	 * thread.
	 */
	Handler saveHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i("mylog","" + msg.getData().getString("value"));
				// Skipped when no avatar has been downloaded yet, so nothing is written.
				if(avatarBitmap != null){
				FileOutputStream fos;
					try {
						File dir = new File(CachePaths.cachePath);
						// The directory must exist first, or FileOutputStream throws and the
						// IOException is only printed.
						if (!dir.exists())
							dir.mkdirs();

						// The name is built from the "uid" preference, e.g. uid "42" gives
						// cachePath/42-temp.jpg, and the file is written as JPEG at quality 100.
						String path = CachePaths.cachePath + "/" + userPrefs.getString("uid", "") + "-temp.jpg";
						fos = new FileOutputStream(path);
						avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
		}
	};
	/**
	 * Written by avatarLoader on a background thread and read by saveHandler on the main thread.
	 */
	private Bitmap avatarBitmap;
	/**
	 * Set by loadUserInfo from the user info response and passed to signIn in resultHandler case
	 * 1.
	 */
	private String headImgUrl;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result for SEND_TO_WX (257) shares a fixed app-data message to the
		// WeChat timeline, with a thumbnail extracted at 150 by 150 from the same file.
		if(resultCode == RESULT_OK &&  requestCode== SEND_TO_WX) {
			// 初始化一个WXAppExtendObject对象
			WXAppExtendObject appdata = new WXAppExtendObject();
			appdata.filePath = "/sdcard/test.jpg";
			appdata.extInfo = "this is ext info";
			
			// 用WXAppExtendObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.setThumbImage(ThumbnailUtil.extractThumbnail("/sdcard/test.jpg", 150, 150, true));
			msg.title = "this is title";
			msg.description = "this is description";
			msg.mediaObject = appdata;
			
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The timestamp suffix gives each request its own transaction id, e.g. "appdata"
			// followed by the current milliseconds.
			req.transaction = appendTimestamp("appdata");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
		// Request code 1 with non-null data counts as a login: the result is set and
		// SearchActivity opens. Null data leaves this screen open.
		if (requestCode == 1) {
			if (data != null) {
				Intent intent = new Intent();
				intent.putExtra("login", true);
				setResult(RESULT_OK, intent);
				
				Intent intent0 = new Intent(this, SearchActivity.class);
				startActivity(intent0);
				finish();
				overridePendingTransition(2130772037, 2130772038);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Resources res = getBaseContext().getResources();
		final String nameEmptyText = res.getString(R.string.user_name_cannot_be_empty);
		final String passwordEmptyText = res.getString(R.string.password_cannot_be_empty);

		switch (v.getId()) {
		// The back image finishes first and then hides the keyboard.
		case R.id.imageView:
			finish();
			closeKeyBoard();
			overridePendingTransition(2130772037, 2130772038);
			break;

		case R.id.submitButton:
			name = nameEdit.getText().toString();
			password = passwordEdit.getText().toString();
			// Checks run in order and only the first failure shows a centered toast: name length 2
			// to 20, then password length 6 to 20. For example, name "ab" with password "12345"
			// shows the password-too-short message.
			if (name.length() < 2) {
				ToastDialog toastDialog = new ToastDialog(this,
						res.getString(R.string.username_too_short));
				toastDialog.setGravity(Gravity.CENTER, 0, 0);
				toastDialog.show();
			}
			else if (name.length() > 20) {
				ToastDialog toastDialog = new ToastDialog(this,
						res.getString(R.string.username_too_long));
				toastDialog.setGravity(Gravity.CENTER, 0, 0);
				toastDialog.show();
			}
			else if (password.length() < 6) {
				ToastDialog toastDialog = new ToastDialog(this,
						res.getString(R.string.password_too_short));
				toastDialog.setGravity(Gravity.CENTER, 0, 0);
				toastDialog.show();
			}
			else if (password.length() > 20) {
				ToastDialog toastDialog = new ToastDialog(this,
						res.getString(R.string.password_too_long));
				toastDialog.setGravity(Gravity.CENTER, 0, 0);
				toastDialog.show();
			}
			else if ("".equals(name)) {
				ToastDialog toastDialog = new ToastDialog(this, nameEmptyText);
				toastDialog.setGravity(Gravity.CENTER, 0, 0);
				toastDialog.show();
			} else if ("".equals(password)) {
				ToastDialog toastDialog = new ToastDialog(this, passwordEmptyText);
				toastDialog.setGravity(Gravity.CENTER, 0, 0);
				toastDialog.show();
			} else {
				// Registers this activity as listener so the reply reaches OnMessageResponse; the
				// third argument is empty here, where the WeChat path passes the avatar URL.
				netRequest = new UserApi(this);
				netRequest.addResponseListener(this);

				netRequest.signIn(name, password, "");
				closeKeyBoard();
			}
			break;

		case R.id.wechat:
			// Sends the auth request and closes at once; the WeChat SDK delivers its reply to this
			// activity through handleIntent.
			sendLoginRequest();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Lets the window lay out beyond the screen edges.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		setContentView(R.layout.wx_entry_login);
		final VideoView videoHolder = (VideoView) findViewById(R.id.video_view);
		Uri video = Uri.parse("android.resource://" + getPackageName()
				+ "");
		final String videoPath = video.toString();
		videoHolder.setVideoPath(videoPath);
		videoHolder.start();
		// Once prepared, the player starts and loops. The completion listener also reloads the
		// same path and restarts it.
		videoHolder.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				mp.setLooping(true);
			}
		});
		videoHolder.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoHolder.setVideoPath(videoPath);
				videoHolder.start();
			}
		});
		userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		prefsEditor = userPrefs.edit();
		imageView = (ImageView) findViewById(R.id.imageView);
		submitButton = (Button) findViewById(R.id.submitButton);
		wechatButton = (Button) findViewById(R.id.wechat);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		name = userPrefs.getString("name", "");
		password = userPrefs.getString("", "");
		nameEdit.setText(name);
		passwordEdit.setText(password);
		final CheckBox box = (CheckBox) findViewById(R.id.check_box);
		// Restores the checkbox from agreeTerms (default false), and each change is committed at
		// once.
		box.setChecked(userPrefs.getBoolean("agreeTerms", false));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (box.isChecked()) {
					prefsEditor = userPrefs.edit();
					prefsEditor.putBoolean("agreeTerms", true);
					prefsEditor.commit();
				} else {
					prefsEditor = userPrefs.edit();
					prefsEditor.putBoolean("agreeTerms", false);
					prefsEditor.commit();
				}
			}
		});
		imageView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		// The API is created and registered with the app id before handleIntent, which passes a
		// WeChat callback carried by the launching intent to onReq or onResp.
		api = WXAPIFactory.createWXAPI(this, AppConstants.getWechatAppId(this), false);
		api.registerApp(AppConstants.getWechatAppId(this));

		try {
			api.handleIntent(getIntent(), this);
		}catch (NullPointerException e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a transition. Returning true for every key consumes all key presses,
		// not only back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(2130772037, 2130772038);
		}
		return true;
	}

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	// 自定义的发送朋友圈和收藏的code码
	private static final int SEND_TO_WX = 257;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("WXEntryActivity", "onNewIntent");
		// setIntent makes later getIntent calls return this newer intent before it is handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		Log.i("WXEntryActivity", "onReq");
	}

	/**
	 * SendAuth.Resp：第三方登录认证回应。
	 * SendMessageToWX.Resp：应用发送消息到微信回应。
	 * GetMessageFromWX.Resp：微信向应用请求数据回应。
	 * ShowMessageFromWX.Req：微信启动第三方应用时携带的消息。
	 */
	// 第三方应用发送到微信的请求处理后的相应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		Log.i("WXEntryActivity", "onResp");
		try {
			// Any response that is not a SendAuth.Resp fails the cast and the activity finishes;
			// only auth responses start the token request.
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			final String code = authResp.code;
			requestAccessToken(code);
		} catch (Exception e) {
			finish();
		}
	}

	private void requestAccessToken(final String code) {
		// 异步请求所需要的 access_token
		new Thread() {
			@Override
			public void run() {
				// Query parameters carry the app id, secret, auth code and grant_type
				// authorization_code.
				String tokenUrl = ""
						+ AppConstants.getWechatAppId(WXEntryActivity.this)
						+ "&secret="
						+ AppConstants.getWechatAppSecret(WXEntryActivity.this)
						+ "&code="
						+ code
						+ "&grant_type=authorization_code";

				JSONObject jsonObject = null;
				try {
					jsonObject = HttpJsonClient.getJson(tokenUrl);
					// A missing openid or access_token throws JSONException, which is only
					// printed, so no message is sent and the flow stops.
					if (jsonObject != null) {

						String openid = jsonObject.getString("openid")
								.trim();
						String access_token = jsonObject.getString("access_token")
								.trim();
						Log.i("WXEntryActivity", "openid = " + openid);
						Log.i("WXEntryActivity", "access_token received");
						// Message 0 carries the Bundle in obj so resultHandler can read it on the
						// main thread.
						Message msg = resultHandler.obtainMessage();
						msg.what = 0;
						Bundle bundle = new Bundle();
						bundle.putString("openid", openid);
						bundle.putString("access_token", access_token);
						msg.obj = bundle;

						resultHandler.sendMessage(msg);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * A null prefix returns only the milliseconds; otherwise the prefix is followed by them, e.g.
	 * "appdata" and 1234 give "appdata1234".
	 */
	private String appendTimestamp(String src) {
		if (src == null) {
			return String.valueOf(System.currentTimeMillis());
		} else {
			return src + System.currentTimeMillis();
		}
	}

	private SendAuth.Req authRequest;

	/**
	 * Kept in a field; it requests the snsapi_userinfo scope with a fixed state string.
	 */
	private void sendLoginRequest() {
		authRequest = new SendAuth.Req();
		authRequest.scope = "snsapi_userinfo";
		authRequest.state = "login_state";

		api.sendReq(authRequest);
	}

	private void loadUserInfo(final String openId, final String access_token) {
		// 异步请求所需要的用户信息
		new Thread() {
			@Override
			public void run() {
				// Built from the access token and openid returned by the token request.
				String userInfoUrlString = ""
						+ access_token + "&openid=" + openId;
				JSONObject jsonObject;
				try {
					jsonObject = HttpJsonClient.getJson(userInfoUrlString);
					// nickname, unionid and headimgurl are all required; a missing key throws
					// JSONException, which is only printed, and no sign-in follows.
					String nickname = jsonObject.getString("nickname");
					String unionid = jsonObject.getString("unionid");
					headImgUrl = jsonObject.getString("headimgurl");

					// The avatar download runs on its own thread, so this thread continues
					// straight to storing unionid.
					new Thread(avatarLoader).start();

					prefsEditor.putString("unionid", "" + unionid);
					prefsEditor.commit();

					Log.i("WXEntryActivity", "nickname = " + nickname);
					Log.i("WXEntryActivity", "unionid = " + unionid);
					Message msg = resultHandler.obtainMessage();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("nickname", nickname);
					bundle.putString("unionid", unionid);
					msg.obj = bundle;
					resultHandler.sendMessage(msg);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Case 0 stores openId and starts the user info request. Case 1 signs in with the nickname as
	 * user name, the unionid as password and headImgUrl. Other what values are ignored.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Bundle tokenData = (Bundle) msg.obj;
					String access_token = tokenData.getString("access_token");
					openId = tokenData.getString("openid");
					loadUserInfo(WXEntryActivity.this.openId, access_token);
					break;
				case 1:
					Bundle userData = (Bundle) msg.obj;
					String nickname = userData.getString("nickname");
					String unionid = "" + userData.getString("unionid");

					netRequest = new UserApi(WXEntryActivity.this);
					netRequest.addResponseListener(WXEntryActivity.this);

					netRequest.signIn(nickname, unionid, headImgUrl);
					closeKeyBoard();
					break;
			}
		}
	};

	/**
	 * Reads the URL from the "headimgurl" preference; an empty value sets avatarBitmap to null,
	 * and any other value is downloaded.
	 */
	Runnable avatarLoader = new Runnable() {
		@Override
		public void run() {
			String url = userPrefs.getString("headimgurl", "");
			if (url.equals(""))
				avatarBitmap = null;
			else
				avatarBitmap = downloadBitmap(url);
		}
	};

	/**
	 * Any exception from the URL or the stream is printed and null is returned; decodeStream also
	 * yields null for data it cannot decode.
	 */
	protected Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
