/*
 * Shows the signed-in user's profile screen and sends each tap on its header to a matching screen
 * or dialog. Sign-in state lives in the "userInfo" SharedPreferences, and an empty uid means
 * signed out. In that state most taps set the static isRefresh flag and open the sign-in screen,
 * and onResume later uses that flag to reload the profile. Profile data arrives asynchronously:
 * EncryptStarter.loadUserInfo sends the request, OnMessageResponse receives the "/user/info"
 * reply, copies requestManager.user into settingsIcon and calls setUserInfo to fill the header.
 * Results from the camera (request 1) and from the payment and list screens (request 2) come back
 * through onActivityResult, and every request-2 return triggers another profile reload.
 */
package com.ZENVONOR.encrypt.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.encrypt.AppConstants;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.ZENVONOR.encrypt.activity.E4_HistoryActivity;
import com.ZENVONOR.encrypt.activity.E5_CollectionActivity;
import com.ZENVONOR.encrypt.activity.F0_AddressListActivity;
import com.ZENVONOR.encrypt.activity.G0_SettingActivity;
import com.ZENVONOR.encrypt.api.CachePaths;
import com.ZENVONOR.encrypt.api.EncryptStarter;
import com.ZENVONOR.encrypt.policy.AuditActivity;
import com.ZENVONOR.encrypt.policy.PolicyapplyActivity;
import com.ZENVONOR.encrypt.protocol.ORDER_INFO;
import com.ZENVONOR.encrypt.protocol.UserInfo;
import com.external.activeandroid.query.From;
import com.external.activeandroid.query.Select;
import app.net.http.HttpResponse2;
import com.external.advertise.RewardVideoActivity;
import com.external.alipay.PayAlixActivity;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.util.BitmapUtil;
import com.braneza.BeeFramework.view.WebImageView;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import fingerprint.com.fingerprintrecognition.FingerprintMainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Acts as the pull-to-refresh listener for the list, the click listener for nearly every header
 * control, and the response listener for EncryptStarter, so all three callback paths end up in
 * this one activity.
 */
public class E0_ProfileActivity extends Activity implements
		XListView.IXListViewListener, OnClickListener, BusinessResponse {

	protected Context context;
	private SharedPreferences prefs;
	/**
	 * Empty string means signed out; onCreate and onResume reload it from prefs, and several click
	 * cases reread it before deciding whether to open sign-in.
	 */
	private String uid;
	/**
	 * Static, so it outlives this instance: click handlers set it just before opening sign-in, and
	 * onResume reads it once and then clears it, so only a return from such a detour forces a
	 * profile reload.
	 */
	public static boolean isRefresh = false;

	private XListView listView;
	private View headerView;

	private LinearLayout auditLayout;
	private FrameLayout awaitPayLayout;
	private FrameLayout awaitShipLayout;
	private FrameLayout rewardLayout;
	private LinearLayout collectionLayout;
	private LinearLayout orderLayout;
	private LinearLayout addressListLayout;
	private LinearLayout operationLogLayout;
	private LinearLayout shareLayout;

	private ImageView vipIcon;

	private TextView userNameView;
	private TextView userNameLabel;
	private TextView briefView;
	private TextView awaitPayCount;
	private TextView vipExpireText; // VIP到期时间
	private TextView vipActionText; // VIP续费按钮
	private TextView vipStatusText; // VIP状态文字
	private TextView awaitShipCount;
	private TextView rewardCount;
	private TextView pointsText;
	private WebImageView avatarView;
	private File photoDir;

	/**
	 * Holds the UserInfo taken from requestManager.user on the last "/user/info" reply; it stays
	 * null until that reply arrives, and setUserInfo reads it without a null check.
	 */
	private UserInfo settingsIcon;

	/**
	 * Created once in onCreate and registered as a response source; onDestroy unregisters this
	 * activity from it.
	 */
	private EncryptStarter requestManager;

	private LinearLayout layoutPermission;
	private LinearLayout layoutFingerprint;
	private LinearLayout invitationLayout;
	private LinearLayout layoutNickname;
	private LinearLayout vipLayout;
	private ImageView vipBadge;
	private ImageView settingsButton;
	private TextView appNameText;
	private IWXAPI wxApi = null;
	/**
	 * Thumbnail for the share message: decoded from a bundled drawable in onCreate, replaced by
	 * getBitMap when that runs, and skipped by the share case when null.
	 */
	Bitmap shareThumb;
	/**
	 * Overwritten in onCreate and in setUserInfo before it is ever shown, so this initial text is
	 * never displayed.
	 */
	private String vipStatus = "南京";

	@SuppressLint("ResourceType")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Anchors the activity window to the left edge, which matches the left/right slide
		// animations used in finish.
		this.getWindow().getAttributes().gravity = Gravity.LEFT;

		setContentView(R.layout.e0_profile_layout);
		context = this;

		// Same preferences file that every click case and onActivityResult read and write; its
		// keys include uid, isVip, vipDate, server_ip and brief.
		prefs = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		int userID = prefs.getInt("userid", 0);

		SharedPreferences.Editor editor = prefs.edit();
		// The header is inflated without a parent and later added to the list, so all its controls
		// must be looked up on headerView rather than on the activity.
		headerView = LayoutInflater.from(context).inflate(
				R.layout.e0_profile_header, null);
		TextView mobilePhoneText = (TextView) headerView.findViewById(R.id.userMobilePhone);
		vipExpireText = (TextView) headerView.findViewById(R.id.vipExpireText);
		TextView updateText = (TextView) headerView.findViewById(R.id.updateText);
		vipActionText = (TextView) headerView.findViewById(R.id.vipActionText);
		TextView attendanceText = (TextView) headerView.findViewById(R.id.textView3);
		TextView textView2 = (TextView) headerView.findViewById(R.id.textView2);
		vipStatusText = (TextView) headerView.findViewById(R.id.vipStatusText);

		EPLMUtiles.initTitleView(this, (TextView) findViewById(R.id.titleText));

		listView = (XListView) findViewById(R.id.listView);
		// The header must be added before setAdapter; with a null adapter the list holds only this
		// header and serves as a pull-to-refresh container.
		listView.addHeaderView(headerView);
		listView.setPullLoadEnable(false);
		listView.setRefreshTime();
		// Id 1 is passed back to onRefresh and onLoadMore, and both ignore it.
		listView.setXListViewListener(this, 1);

		listView.setAdapter(null);
		auditLayout = (LinearLayout) headerView.findViewById(R.id.auditLayout);

		userNameLabel = (TextView) headerView.findViewById(R.id.user_name);
		vipIcon = (ImageView) headerView.findViewById(R.id.authentication);
		settingsButton = (ImageView) headerView.findViewById(R.id.settingsIcon);

		avatarView = (WebImageView) headerView.findViewById(R.id.iconImage);
		vipBadge = (ImageView) headerView.findViewById(R.id.vip);

		userNameView = (TextView) headerView.findViewById(R.id.settings_mail);
		briefView = (TextView) headerView.findViewById(R.id.brief);
		awaitPayLayout = (FrameLayout) headerView
				.findViewById(R.id.awaitPayLayout);
		awaitPayCount = (TextView) headerView
				.findViewById(R.id.awaitPayCount);
		awaitShipLayout = (FrameLayout) headerView
				.findViewById(R.id.awaitShipLayout);
		awaitShipCount = (TextView) headerView
				.findViewById(R.id.awaitShipCount);
		rewardLayout = (FrameLayout) headerView
				.findViewById(R.id.rewardLayout);
		rewardCount = (TextView) headerView.findViewById(R.id.rewardCount);
		collectionLayout = (LinearLayout) headerView
				.findViewById(R.id.collectionLayout);
		orderLayout = (LinearLayout) headerView
				.findViewById(R.id.orderListLayout);
		addressListLayout = (LinearLayout) headerView
				.findViewById(R.id.addressListLayout);
		pointsText = (TextView) headerView.findViewById(R.id.pointsText);

		invitationLayout = (LinearLayout) headerView
				.findViewById(R.id.invitationLayout);

		layoutPermission = (LinearLayout) headerView.findViewById(R.id.permissionLayout);
		layoutNickname = (LinearLayout) headerView.findViewById(R.id.nicknameLayout);

		shareLayout = (LinearLayout) headerView.findViewById(R.id.shareLayout);
		appNameText = (TextView) headerView.findViewById(R.id.textView8);
		Resources res = getBaseContext().getResources();
		appNameText.setText(res.getString(R.string.settings_about_content)
				+ AppConstants.getAppName(context));
		operationLogLayout = (LinearLayout) headerView.findViewById(R.id.operationLogLayout);

		TextView textView1 = (TextView) headerView.findViewById(R.id.textView1);

		layoutFingerprint = (LinearLayout) headerView.findViewById(R.id.fingerprintLayout);

		// Looked up on the activity layout, not the header, unlike the neighbouring controls.
		vipLayout = (LinearLayout) findViewById(R.id.vipLayout);
		vipLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// vip升级
				AlertDialog.Builder dialog = new AlertDialog.Builder(E0_ProfileActivity.this);
				// Choosing a row acts at once: there is no confirm button, so the order is built
				// and the payment screen opens on the first tap.
				dialog.setTitle("开通会员").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(
						new String[]{"￥9.90/月", "￥99.00/年"}, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ORDER_INFO paymentOrderInfo = new ORDER_INFO();
								// Index 0 is the monthly offer at 9.9; any other index is the
								// yearly offer at 99.
								if (which == 0) {
									//开通Vip会员的信息
									paymentOrderInfo.subject = "VIP月度会员";
									paymentOrderInfo.order_amount = "9.9";
								} else {
									paymentOrderInfo.subject = "智块加密VIP年度会员";
									paymentOrderInfo.order_amount = "99";
								}
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
								// The order number is a 14-digit yyyyMMddHHmmss timestamp followed
								// by uid, so uid "42" yields those 14 digits then "42"; uid is
								// read when the row is tapped, not when the dialog was built.
								paymentOrderInfo.order_sn = simpleDateFormat.format(new Date(System.currentTimeMillis())) + uid;
								Intent intent1 = new Intent(E0_ProfileActivity.this,
										PayAlixActivity.class);
								intent1.putExtra(PayAlixActivity.ORDER_INFO, paymentOrderInfo);
								// Request code 2 sends the return through onActivityResult, which
								// reloads the profile even if payment is cancelled.
								startActivityForResult(intent1, 2);
								dialog.dismiss();
							}
						}
				).setNegativeButton("取消",null).show();
			}
		});

		//VIP到期时间、续费按钮、会员状态文本更新
		boolean isVip = prefs.getBoolean("isVip", false);
		// The VIP texts come only from the cached isVip and vipDate prefs; setUserInfo repeats the
		// same block after each server reply.
		if (isVip) {
			vipStatus = "VIP会员";
			vipBadge.setImageResource(R.drawable.vipbtn);
			vipExpireText.setText("到期时间:" + prefs.getString("vipDate", ""));
			vipActionText.setText("立即续费");
		} else {
			vipStatus = "非VIP会员";
			vipBadge.setImageResource(R.drawable.vipbtn_non);
			vipExpireText.setText("VIP尊享无广告免费服务等权力");
			vipActionText.setText("立即开通");
		}
		vipStatusText.setText(vipStatus);

		settingsButton.setOnClickListener(this);
		vipBadge.setOnClickListener(this);
		auditLayout.setOnClickListener(this);
		awaitPayLayout.setOnClickListener(this);
		awaitShipLayout.setOnClickListener(this);
		headerView.findViewById(R.id.awaitreceiveLayout).setOnClickListener(this);
		rewardLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		addressListLayout.setOnClickListener(this);
		userNameView.setOnClickListener(this);
		invitationLayout.setOnClickListener(this);
		layoutPermission.setOnClickListener(this);
		layoutNickname.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		operationLogLayout.setOnClickListener(this);
		layoutFingerprint.setOnClickListener(this);

		this.getResources().openRawResource(R.drawable.qr);
		// Default share thumbnail, used unless getBitMap later replaces it.
		shareThumb = BitmapFactory.decodeStream(this.getResources().openRawResource(R.drawable.qr2));
		uid = prefs.getString("uid", "");
		// The avatar file is the one saved by onActivityResult for request 1; the uid check stops
		// a signed-out user from loading a file named "-temp.jpg".
		if (new File(CachePaths.imagePath + "/" + uid + "-temp.jpg").exists()
				&& !uid.equals("")) {
			try {
				avatarView.setImageBitmap(BitmapFactory
						.decodeFile(CachePaths.imagePath + "/" + uid
								+ "-temp.jpg"));
			} catch (Exception e) {
				// If decoding throws, the default avatar is shown instead.
				avatarView.setImageResource(R.drawable.default_avatar);
			}
		} else {
			avatarView.setImageResource(R.drawable.default_avatar);
		}
		avatarView.setOnClickListener(this);

		if (requestManager == null) {
			requestManager = new EncryptStarter(context);
		}

		// Registering here is what routes "/user/info" replies to OnMessageResponse; without it
		// the header would never fill.
		requestManager.addResponseListener(this);
		// Signed out: the name field shows a prompt and every VIP and audit control is hidden.
		// Signed in: they are shown and a profile load starts.
		if (uid.equals("")){
			String settings_mail_text = res.getString(R.string.settings_mail_text);

			userNameView.setText(settings_mail_text);

			vipBadge.setVisibility(View.GONE);
			auditLayout.setVisibility(View.GONE);

			vipStatusText.setVisibility(View.GONE);
			vipExpireText.setVisibility(View.GONE);

			vipLayout.setVisibility(View.GONE);

		}else{
			requestManager.loadUserInfo(true);

			vipBadge.setVisibility(View.VISIBLE);
			auditLayout.setVisibility(View.VISIBLE);
			vipStatusText.setVisibility(View.VISIBLE);
			vipExpireText.setVisibility(View.VISIBLE);

			vipLayout.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			HttpResponse2 status) {
		// Only the user-info endpoint is handled, matched by URL suffix; replies from other calls
		// such as bindInviteCode are ignored here.
		if (url.endsWith("/user/info")) {
			// Ends the pull-to-refresh spinner and stamps the refresh time before refilling the
			// header.
			listView.stopRefresh();
			listView.setRefreshTime();
			settingsIcon = requestManager.user;
			setUserInfo();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters first so the manager cannot call OnMessageResponse on a destroyed activity.
		requestManager.removeResponseListener(this);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Must follow super.finish() so the slide-out animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * Downloads an image from url on a background thread and stores it in shareThumb on the main
	 * thread; a failed download stores null, and the share case then sends no thumbnail.
	 */
	public void getBitMap(final String url) {
		new AsyncTask<String, Integer, Bitmap>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				Bitmap bitmap = null;
				URL imageUrl;
				InputStream is = null;
				try {
					imageUrl = new URL(url);
					URLConnection connection = imageUrl.openConnection();
					is = connection.getInputStream();
					is.available();
					// The universal-image-loader FlushedInputStream wrapper makes skip() advance
					// fully over network streams, which BitmapFactory relies on while decoding.
					InputStream flushed = new FlushedInputStream(is);
					bitmap = BitmapFactory.decodeStream(flushed);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (Exception e) {

					}
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				shareThumb = result;
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * Runs an ActiveAndroid query against the local UserInfo table and returns the first row whose
	 * USER_id equals uid, or null if none match.
	 */
	public static UserInfo userInfo(String uid) {
		From where = new Select().from(UserInfo.class);
		where.where("USER_id = ?", uid);
		return where.executeSingle();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are processed; a cancelled camera or list screen skips this
		// block.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				Environment.getExternalStorageState();
				// A camera intent without an output URI returns only a small thumbnail bitmap
				// under the "data" extra.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				// The cache folder is created on first use and kept in photoDir for later calls.
				if (photoDir == null) {
					photoDir = new File(CachePaths.imagePath);
					if (!photoDir.exists())
						photoDir.mkdirs();
				}

				FileOutputStream fos = null;
				// Same path that onCreate and setUserInfo read, so the new photo survives restarts
				// until replaced.
				String filePath = CachePaths.imagePath + "/" + uid + "-temp.jpg";
				try {
					fos = new FileOutputStream(filePath);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					// Reads the saved JPEG back as Base64 and sends it through bindInviteCode with
					// an empty field name.
					requestManager.bindInviteCode(EPLMUtiles.readFileAsBase64(filePath),"");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (fos != null) {
							fos.flush();
							fos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Lookup from the activity works because the header sits inside the list in the
				// activity's view tree; it is the same view as avatarView.
				ImageView iv = (ImageView) findViewById(R.id.iconImage);
				iv.setImageBitmap(bitmap);

			} else if (requestCode == 2) {
				if (data != null) {
					// Extras use province keys but are stored under university keys; nothing is
					// saved when the name is missing.
					String university_id = data.getStringExtra("province_id");
					String university_name = data.getStringExtra("province_name");
					if (university_name != null) {
						SharedPreferences prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("university_id", university_id);
						editor.putString("university_name", university_name);
						editor.commit();
					}
				}
			}

		}

		// Outside the RESULT_OK check, so every return from a request-2 screen, including a
		// cancel, reloads the profile.
		if (requestCode == 2) requestManager.loadUserInfo(true);

	}

	@SuppressLint("WrongConstant")
	@Override
	public void onClick(View v) {
		// Most cases follow one pattern: when signed out, set isRefresh, open sign-in with the
		// zoom animation and stop; otherwise open the feature with the slide animation.
		switch (v.getId()) {
		case R.id.iconImage:
				if (uid.equals("")){
					isRefresh = true;
					startActivity(new Intent(context,A0_SigninActivity.class));
					overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				}else{
					// Without camera permission a tap only asks for it, under request code 1; the
					// user has to tap again once permission is granted.
					if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {

						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
					}
					else {
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						startActivityForResult(intent, 1);
						overridePendingTransition(R.anim.left_in, R.anim.right_out);
					}
				}
			break;

		case R.id.vip:
			if (uid.equals("")){
				isRefresh = true;
				startActivity(new Intent(context,A0_SigninActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}else if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
				// As for the avatar: without camera permission a tap only asks for it.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
			}else{
				startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 1);
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			break;

		case R.id.nicknameLayout:
			SharedPreferences prefs1 = getSharedPreferences("userInfo", MODE_PRIVATE);
			// Rereads uid from prefs so a sign-in made on another screen counts before onResume
			// has run.
			uid = prefs1.getString("uid", "");
			if (uid.equals("")){
				isRefresh = true;
				startActivity(new Intent(context,A0_SigninActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}else{
				final EditText edittext = new EditText(this);

				AlertDialog.Builder alert = new AlertDialog.Builder(this, 3);
				alert.setTitle("请输入昵称").setIcon(R.drawable.qq).setView(edittext)
						.setNegativeButton("Cancel", null);

				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						String inputedName = edittext.getText().toString();
						if (inputedName.equals("")) {
							Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
						} else {
							EncryptStarter starter = new EncryptStarter(context);
							// Sends the nickname as the "brief" field, then saves it to prefs and
							// shows it at once without waiting for the server reply.
							starter.bindInviteCode(inputedName,"brief");

							SharedPreferences prefs = context.getSharedPreferences("userInfo", MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("brief", inputedName);
							editor.commit();
							briefView.setText(inputedName);
						}

						// Runs for both empty and non-empty input, so the keyboard is always
						// dismissed when OK is pressed.
						edittext.clearFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// 强制隐藏键盘
						imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
					}

				});
				alert.show();
			}
			break;

		case R.id.settingsIcon:
			SharedPreferences prefs2 = getSharedPreferences("userInfo", MODE_PRIVATE);
			uid = prefs2.getString("uid", "");
			if (uid.equals("")){
				isRefresh = true;
				startActivity(new Intent(context,A0_SigninActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}else{
				startActivity(new Intent(context,G0_SettingActivity.class));
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			break;

		case R.id.settings_mail:
			if (uid.equals("")){
				isRefresh = true;
				startActivity(new Intent(context, A0_SigninActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
			break;
		case R.id.permissionLayout:
			prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
			// Access is denied only for enterprise accounts whose permission int is 0; for
			// non-enterprise accounts this int is ignored.
			if (prefs.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0) == 0 && prefs.getBoolean("isEnterprise", false)){
				Toast.makeText(this, "没有权限 ！！", Toast.LENGTH_LONG).show();
			}else{
				uid = prefs.getString("uid", "");
				if (uid.equals("")){
					isRefresh = true;
					startActivity(new Intent(context,A0_SigninActivity.class));
					overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				}else{
					final EditText serverEdit = new EditText(this);
					prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
					// Prefills the saved address, or the default when none is stored.
					serverEdit.setText(prefs.getString("server_ip", "server.example:9999"));

					AlertDialog.Builder alert = new AlertDialog.Builder(this, 3);
					alert.setTitle("请输入服务器地址").setIcon(R.drawable.ic_server).setView(serverEdit)
							.setNegativeButton("Cancel", null);

					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							String inputedIp = serverEdit.getText().toString();
							// an empty entry, or the default as shown, removes server_ip: every reader then
							// takes its own default, the default server
							boolean isDefault = inputedIp.equals("") || inputedIp.equals("server.example:9999");
							SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
							if (isDefault) editor.remove("server_ip"); else editor.putString("server_ip", inputedIp);
							editor.commit();

							serverEdit.clearFocus();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							// 强制隐藏键盘
							imm.hideSoftInputFromWindow(serverEdit.getWindowToken(), 0);
							// A fresh EncryptStarter built on the application context reloads user
							// info against the newly chosen server.
							new EncryptStarter(getApplicationContext()).loadUserInfo(true);
						}

					});
					alert.show();
				}
			}
			break;

		case R.id.invitationLayout:
			SharedPreferences prefs4 = getSharedPreferences("userInfo", MODE_PRIVATE);
			uid = prefs4.getString("uid", "");
			if (uid.equals("")){
				isRefresh = true;
				startActivity(new Intent(context,A0_SigninActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}else{
				final EditText edittext = new EditText(this);

				AlertDialog.Builder alert = new AlertDialog.Builder(this, 3);
				alert.setTitle("请输入邀请码").setIcon(R.drawable.qr2).setView(edittext)
						.setNegativeButton("Cancel", null);

				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						String inviteCode = edittext.getText().toString();
						if (inviteCode.equals("")) {
							Toast.makeText(context, "请输入邀请码", Toast.LENGTH_SHORT).show();
						} else {

							// Assigns the activity's prefs field, not a local, so later reads of
							// prefs in this activity use this instance.
							prefs = context.getSharedPreferences("userInfo", MODE_PRIVATE);
							int userID = prefs.getInt("userid", 0);
							String uid = prefs.getString("username", "");
							EncryptStarter starter = new EncryptStarter(context);

							// The code is sent as the "parent_id" field; the server's reply is not
							// handled on this screen.
							starter.bindInviteCode(inviteCode,"parent_id");
						}

						edittext.clearFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// 强制隐藏键盘
						imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
					}

				});
				alert.show();
			}
			break;

		case R.id.addressListLayout:
			// Uses the field uid without rereading prefs, unlike the nickname and settings cases.
			if (uid.equals("")){
				isRefresh = true;
				startActivity(new Intent(context,A0_SigninActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}else{
				Intent dataintent = new Intent(context,F0_AddressListActivity.class);
				startActivity(dataintent);
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			break;

		case R.id.collectionLayout:
			if (uid.equals("")){
				isRefresh = true;
				startActivity(new Intent(context, A0_SigninActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}else{
				Intent dataintent = new Intent(context, E5_CollectionActivity.class);
				// Request code 2 makes the return reload the profile.
				startActivityForResult(dataintent, 2);
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			break;

		case R.id.orderListLayout:
			// Only the signed-out branch exists, so a signed-in tap does nothing.
			if (uid.equals("")) {
				isRefresh = true;
				startActivity(new Intent(context, A0_SigninActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
			break;

		case R.id.auditLayout:// 审计日志 ,here we can check the audit Layout
			// 日志
			if (uid.equals("")){
				isRefresh = true;
				startActivity(new Intent(context,A0_SigninActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}else{
				Intent intent = new Intent(context,AuditActivity.class);
				intent.putExtra("flag", "audit");
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
				// Runs in both branches, so the profile closes right after sign-in or the audit
				// screen is started.
				finish();
			break;
		case R.id.awaitPayLayout:// 待支付
			if (uid.equals("")){
				isRefresh = true;
				startActivity(new Intent(context,A0_SigninActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}else{
				Intent dataintent2 = new Intent(context,E4_HistoryActivity.class);
				// The pay, ship and receive tiles all open the same history screen; only the flag
				// extra ("await_pay", "await_ship", "shipped") selects the list.
				dataintent2.putExtra("flag", "await_pay");
				startActivityForResult(dataintent2, 2);
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			break;
		case R.id.awaitShipLayout:// 待发货-->已支付
			if (uid.equals("")){
				isRefresh = true;
				startActivity(new Intent(context,A0_SigninActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}else{
				Intent dataintent = new Intent(context,E4_HistoryActivity.class);
				dataintent.putExtra("flag", "await_ship");
				startActivityForResult(dataintent, 2);
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			break;

		case R.id.awaitreceiveLayout:// 待收货-->已发货
			if (uid.equals("")){
				isRefresh = true;
				startActivity(new Intent(context,A0_SigninActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}else{
				Intent dataintent = new Intent(context,E4_HistoryActivity.class);
				dataintent.putExtra("flag", "shipped");
				startActivityForResult(dataintent, 2);
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			break;

		case R.id.rewardLayout:
			// The only tile with no sign-in check; it opens the reward screen with request code 2.
			Intent rewardIntent = new Intent(context, RewardVideoActivity.class);
			rewardIntent.putExtra("flag", "finished");
			startActivityForResult(rewardIntent, 2);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		case R.id.fingerprintLayout:
			SharedPreferences prefs3 = getSharedPreferences("userInfo", MODE_PRIVATE);
			int isEnterpise = prefs3.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0);
			boolean isEnt = prefs3.getBoolean("isEnterprise", false);
			// Same enterprise gate as the server-address case: denied only when the account is
			// enterprise and the int is 0.
			if (isEnterpise == 0 && isEnt){
				Toast.makeText(this, "没有权限 ！！", Toast.LENGTH_LONG).show();
			}else{
				if (uid.equals("")){
					isRefresh = true;
					startActivity(new Intent(context,A0_SigninActivity.class));
					overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				}else{
					boolean isFingerUnLock = prefs3.getBoolean("isLaContext",false);
					boolean laContext = prefs3.getBoolean("laContext",false);
					// The fingerprint screen opens only when isLaContext is true and laContext is
					// false; every other combination opens settings.
					if(isFingerUnLock && !laContext){
						Intent intent = new Intent(context, FingerprintMainActivity.class);
						startActivity(intent);
					}
					else{
						Intent dataintent = new Intent(context, G0_SettingActivity.class);
						startActivity(dataintent);
						overridePendingTransition(R.anim.left_in, R.anim.right_out);
					}
					finish();
				}
			}

			break;

		case R.id.shareLayout:
			String wechatAppIdString = AppConstants.getWechatAppId(context);
			// With no app id configured nothing is sent, but finish below still runs and closes
			// the profile.
			if (wechatAppIdString != null) {
				wxApi = WXAPIFactory.createWXAPI(context,
						AppConstants.getWechatAppId(context));
				wxApi.registerApp(AppConstants.getWechatAppId(context));

				// 发送一个WXWebpageObject分享
				Resources res = getBaseContext().getResources();
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://www.app.example";

				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.description = AppConstants.getAppName(context)+"手机电脑文件照片统一加密解密！透明加密分享，防止文件泄密";
				Bitmap thumb = shareThumb;
				if (thumb != null) {
					// The thumbnail is scaled to 150x150 before being turned into bytes for
					// thumbData.
					Bitmap scaled = Bitmap.createScaledBitmap(thumb, 150, 150, true);
					msg.thumbData = BitmapUtil.bmpToByteArray(scaled, true);
				}

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Transaction id is "webpage" followed by the current millisecond count, which
				// tells separate requests apart.
				req.transaction = createTransactionId("webpage");
				req.message = msg;
				// Scene 0 is fixed, and both switch branches set the same title, so the scene
				// value has no effect on the title.
				req.scene = 0;
				switch (req.scene) {
				case 1:
					msg.title = "\b我在使用"+AppConstants.getAppName(this)+",推荐给你";
					break;
				default:
					msg.title = "\b我在使用"+AppConstants.getAppName(this)+",推荐给你";
					break;
				}
				// The install check runs first so a missing client shows a toast; a failure while
				// sending shows a different toast.
				if (wxApi.isWXAppInstalled()) {
					if (wxApi != null) {
						try {
							wxApi.sendReq(req);
						} catch (Exception e) {
							Toast.makeText(context, "没成功调用微信客户端", Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Toast.makeText(context, "未安装微信客户端", Toast.LENGTH_LONG).show();
				}
			}
			finish();
			break;
			// Unlike the other cases, neither branch here sets a transition animation; finish runs
			// in both.
			case R.id.operationLogLayout:
				SharedPreferences prefsop = this.getSharedPreferences("userInfo", MODE_PRIVATE);
				uid = prefsop.getString("uid", "");
				if (uid.equals("")){
					isRefresh = true;
					startActivity(new Intent(context,A0_SigninActivity.class));
				}else{
					Intent intent = new Intent(context, PolicyapplyActivity.class);
					intent.putExtra("flag", "operation_log");
					startActivityForResult(intent, 2);
				}
				finish();
				break;

		default:
			break;
		}
	}

	/**
	 * Fills the header from settingsIcon and the cached prefs. It requires settingsIcon, its
	 * brief, points and order_num fields to be non-null, which holds once a "/user/info" reply has
	 * set it.
	 */
	public void setUserInfo() {
		userNameView.setText(settingsIcon.name);// 设置名字
		// A literal "null" or empty brief leaves the current text in place, such as a nickname set
		// locally earlier.
		if ((!settingsIcon.brief.equals("null")) && (!settingsIcon.brief.equals("")))
			briefView.setText(settingsIcon.brief);// 设置昵称
		if (new File(CachePaths.imagePath + "/" + uid + "-temp.jpg")
				.exists() && !uid.equals("")) {
			avatarView.setImageBitmap(BitmapFactory
					.decodeFile(CachePaths.imagePath + "/" + uid
							+ "-temp.jpg"));
		} else {
			avatarView.setImageResource(R.drawable.default_avatar);
		}
		userNameLabel.setText(settingsIcon.username);

		auditLayout.setVisibility(View.VISIBLE);
		Resources res = context.getResources();

			// Any non-zero auth_level shows the VIP row, badge and texts; 0 hides them all.
			if (!(settingsIcon.auth_level == 0)){
				vipIcon.setVisibility(View.VISIBLE);
				vipExpireText.setVisibility(View.VISIBLE);
				vipStatusText.setVisibility(View.VISIBLE);

				vipLayout.setVisibility(View.VISIBLE);
			} else
			{
				vipIcon.setVisibility(View.GONE);
				vipExpireText.setVisibility(View.GONE);
				vipStatusText.setVisibility(View.GONE);

				vipLayout.setVisibility(View.GONE);
			}

		// VIP state comes from cached prefs, not from the server reply held in settingsIcon.
		boolean isVip = prefs.getBoolean("isVip", false);

		//VIP到期时间、续费按钮、会员状态文本更新
		if (isVip) {
			vipStatus = "VIP会员";
			vipBadge.setImageResource(R.drawable.vipbtn);
			vipExpireText.setText("到期时间:" + prefs.getString("vipDate", ""));
			vipActionText.setText("立即续费");
		} else {
			vipStatus = "非VIP会员";
			vipBadge.setImageResource(R.drawable.vipbtn_non);
			vipExpireText.setText("VIP尊享无广告免费服务等权力");
			vipActionText.setText("立即开通");
		}
		vipStatusText.setText(vipStatus);


		// Counts arrive as strings: "0" hides the badge, while "3" shows it with the text "3".
		if (!settingsIcon.order_num.await_pay.equals("0")) {
			awaitPayCount.setVisibility(View.VISIBLE);
			awaitPayCount.setText(settingsIcon.order_num.await_pay);
		} else {
			awaitPayCount.setVisibility(View.GONE);
		}

		if (!settingsIcon.order_num.await_ship.equals("0")) {
			awaitShipCount.setVisibility(View.VISIBLE);
			awaitShipCount.setText(settingsIcon.order_num.await_ship);
		} else {
			awaitShipCount.setVisibility(View.GONE);
		}

		if (!settingsIcon.order_num.finished.equals("0")) {
			rewardCount.setVisibility(View.VISIBLE);
			rewardCount.setText(settingsIcon.order_num.finished);
		} else {
			rewardCount.setVisibility(View.GONE);
		}

		// A points value of "0" shows the placeholder string; "120" shows "120" followed by the
		// points suffix.
		if (settingsIcon.points.equals("0"))
			pointsText.setText(res.getString(R.string.text_settings_points));// 积分
		else
			pointsText.setText(settingsIcon.points + res.getString(R.string.points));// 积分

	}

	@Override
	public void onRefresh(int id) {
		// When signed out a pull does nothing; when signed in it starts the request whose reply
		// OnMessageResponse handles.
		if (!uid.equals(""))
			requestManager.loadUserInfo(true);
	}

	@Override
	public void onLoadMore(int id) {

	}

	/**
	 * Joins type and the current millis, so "webpage" yields "webpage" followed by digits; a null
	 * type yields only the digits.
	 */
	private String createTransactionId(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereads uid on every resume so a sign-in or sign-out made elsewhere is seen here.
		uid = prefs.getString("uid", "");
		if (!uid.equals("")){
			// Reloads only after a sign-in detour set isRefresh; the flag is cleared just below
			// either way.
			if (isRefresh) requestManager.loadUserInfo(true);
			vipBadge.setVisibility(View.VISIBLE);
		}
		else{
			vipBadge.setVisibility(View.GONE);
		}
		isRefresh = false;
	}
}
