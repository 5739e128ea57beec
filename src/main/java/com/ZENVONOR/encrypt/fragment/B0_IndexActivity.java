/*
 * Home screen of the app, showing a banner pager and a pull-to-refresh device list for either the
 * mobile or the tablet equipment type. onCreate builds an HomeDataLoader2 for the stored type,
 * starts its home-data and equipment requests, registers itself as listener and fills the views
 * from the cached home file if there is one. OnMessageResponse is called back with each finished
 * request and rebuilds the banners or the device list and counts. The header buttons share one
 * onClick that first checks the stored uid. The type toggle and the rename dialog write
 * SharedPreferences "userInfo" and then restart the activity.
 */
package com.ZENVONOR.encrypt.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.ZENVONOR.encrypt.AppConstants;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.SAGEApp;
import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.ZENVONOR.encrypt.activity.B1_ProductListActivity;
import com.ZENVONOR.encrypt.activity.B2_ProductDetailActivity;
import com.ZENVONOR.encrypt.adapter.BannerPagerAdapter;
import com.ZENVONOR.encrypt.adapter.DeviceListAdapter;
import com.ZENVONOR.encrypt.api.HomeDataLoader;
import com.ZENVONOR.encrypt.api.HomeDataLoader2;
import com.ZENVONOR.encrypt.policy.AuditActivity;
import com.ZENVONOR.encrypt.policy.PolicyRequest;
import com.ZENVONOR.encrypt.policy.PolicyapplyActivity;
import com.ZENVONOR.encrypt.protocol.BannerItem;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;
import com.ZENVONOR.encrypt.protocol.ProductFilter;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_IndexActivity extends Activity implements BusinessResponse, XListView.IXListViewListener, OnClickListener, AppConstants.Callback {
	/**
	 * Set to true whenever the sign-in screen is opened from here, and reset to false in every
	 * onResume.
	 */
	public static boolean isRefresh = false;
    private TextView titleView;
    private ImageView backButton;
    private ImageView equipmentNameButton;
    private ViewPager bannerPager;
    /**
     * Created in onCreate with the current equipmentType. Its homeCategories feed the banners and
     * its equipments feed the list and the counts.
     */
    public HomeDataLoader2 dataModel;
    private com.external.viewpagerindicator.CirclePageIndicator bannerIndicator;
    private FrameLayout joinGroupButton;
    private FrameLayout auditButton;
    private FrameLayout shareButton;
    private FrameLayout helpButton;
    private FrameLayout operationLogButton;
    private String uid;
    private MyListView listView;
	private DeviceListAdapter listAdapter;
	/**
	 * The list of banner views that bannerAdapter shows. addBannerView clears and refills it in
	 * place, so the adapter and this field hold the same list.
	 */
	private ArrayList<View> bannerViews;
	private BannerPagerAdapter bannerAdapter;
	FrameLayout headerLayout;
	/**
	 * Set to the pager while a drag that began from idle is in progress, and null once the pager
	 * settles or goes idle.
	 */
	private View scrollingView;
    private Resources resources;
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	/**
	 * Reassigned to the "userInfo" preferences in many handlers before it is read.
	 * OnMessageResponse relies on onCreate having set it first.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
    Bitmap thumbBitmap;
	private IWXAPI wxApi = null;

	/**
	 * 0 selects the mobile equipment set and 1 the tablet set, as the title texts show. onCreate
	 * overwrites the initial 1 with the stored "equipment_type", which defaults to 0.
	 */
	private int equipmentType = 1;

	@Override
	public void OnMessageResponse(String url, JSONObject jo, app.net.http.HttpResponse2 resp) {
    	if (url.endsWith("/home/data"))
    	{
    		listView.stopRefresh();
    		listView.setRefreshTime();

    		// Home data carries the banner categories, so only the header is rebuilt here. The
    		// device list is left to the equipment response.
    		addBannerView();
    	}
    	else if (url.endsWith("/home/equipment_new")) {

			listView.stopRefresh();
			listView.setRefreshTime();

			// The adapter is created once and then reused. It reads from dataModel, which the
			// loader has just refreshed, so setting it again redraws the list with the new
			// equipments.
			if (listAdapter == null) {
				listAdapter = new DeviceListAdapter(this, dataModel);
			}
			listView.setAdapter(listAdapter);

			try {
				ArrayList userIds = new ArrayList<String>();
				int userCount = 0;
				for (int i = 0; i < dataModel.equipments.size(); i++) {
					// Only the first device of each equipment entry is looked at. An entry with an
					// empty device list throws here, and the outer catch then skips the count
					// text.
					DeviceInfo device = dataModel.equipments.get(i).devices.get(0);
					if (i == 0) {
						// Only for the first entry, and only while the stored server address is
						// still the default, the first device's groupId is saved as "groupid". The
						// share button later puts that value into its invitation link. A groupId
						// that is not an integer is dropped by the empty catch.
						if (preferences.getString("server_ip", "www.app-server.example:9999").equals("www.app-server.example:9999")) {
							try{
								SharedPreferences prefs=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor=prefs.edit();
								editor.putInt("groupid", Integer.parseInt(device.groupId));
								editor.commit();
							}catch (Exception e){

							}

						}
					}
					// userCount counts distinct user ids among the first devices, so two entries
					// owned by one user count once in the "User" total, while the "Device" total
					// counts every entry.
					if (!userIds.contains(device.userId)){
						userIds.add(device.userId);
						userCount = userCount + 1;
					}
				}
				TextView tv = (TextView) findViewById(R.id.user_device_count);
				// Example: entries owned by users A, A and B give a User count of 2 and a Device
				// count of 3.
				tv.setText("用户 User："+userCount+";  设备 Device："+dataModel.equipments.size());

			}catch (Exception e){
			}


		}

    }


    // update view
	public void addBannerView()
	{

		bannerViews.clear();

		for (int i = 0; i < dataModel.homeCategories.size(); i++)
		{

			if(equipmentType == 0) {
				if(i >= dataModel.homeCategories.size()-3) {
					continue;
				}
			} else {
				if(i < dataModel.homeCategories.size()-3) {
					continue;
				}
			}
			final BannerItem category = dataModel.homeCategories.get(i);
			ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.home_banner_item, null);
			//获取SharedPreferences对象
      		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
      		preferencesEditor = preferences.edit();
      		// The image size depends on "imageType". "high" always loads the full photo url and
      		// "low" always loads the thumb. Any other value, including the default "mind", lets
      		// "netType" decide: "wifi", the default, loads the full image and anything else loads
      		// the thumb.
      		String imageType = preferences.getString("imageType", "mind");

      		try{
      			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
      			if(imageType.equals("high")){
	      			imageLoader.displayImage(category.photo.url, imageView, SAGEApp.options);
	      		}else if(imageType.equals("low")){
	      			imageLoader.displayImage(category.photo.thumb, imageView, SAGEApp.options);
	      		}else{
	      			String netType = preferences.getString("netType", "wifi");
	      			if(netType.equals("wifi")){
	      				// 获取图片
	      				imageLoader.displayImage(category.photo.url, imageView, SAGEApp.options);
	      			}else{
	      				imageLoader.displayImage(category.photo.thumb, imageView, SAGEApp.options);
	      			}
	      		}
      		}catch (Exception e) {

			}

			try
			{
				// The category is stored on the view as JSON text, and the click handler rebuilds
				// a BannerItem from it. If toJson fails, the tag stays null and a later click
				// fails inside the handler's JSONException catch.
				imageView.setTag(category.toJson().toString());
			} catch (JSONException e) {
			}
			bannerViews.add(imageView);
			imageView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
	                String bannerJson = (String) v.getTag();
					try
					{
						JSONObject jsonObject = new JSONObject(bannerJson);
						BannerItem banner = new BannerItem();
						banner.fromJson(jsonObject);

						// With no action, the banner only opens its url, and does nothing when the
						// url is null too. The return keeps the action checks below from running
						// with a null action.
						if (banner.action == null)
						{

							if (banner.url != null) {
								// A url containing ".mp4" is handed to any app that can view it,
								// with the MIME type guessed from the extension. On failure the
								// same intent is tried once more and then dropped. Any other url
								// opens in the in-app WebViewActivity.
								if(banner.url.indexOf(".mp4") >= 0) {

									try {
										String url = banner.url;
										String extension = MimeTypeMap.getFileExtensionFromUrl(url);
										String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
										Intent webIntent = new Intent(Intent.ACTION_VIEW);
										webIntent.setDataAndType(Uri.parse(url), mimeType);
										startActivity(webIntent);

									} catch (Exception e) {
										try {
											String url = banner.url;
											String extension = MimeTypeMap.getFileExtensionFromUrl(url);
											String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
											Intent webIntent = new Intent(Intent.ACTION_VIEW);
											webIntent.setDataAndType(Uri.parse(url), mimeType);
											startActivity(webIntent);
										} catch (Exception e2) {
										}
									}
								}else {
									Intent intent = new Intent(B0_IndexActivity.this, WebViewActivity.class);
									intent.putExtra("weburl", banner.url);
									intent.putExtra("webtitle", "密盾");
									startActivity(intent);
									overridePendingTransition(R.anim.push_left_in,
											R.anim.push_left_out);
								}

							}

						  return;
						}
						// "goods" opens the product detail screen with actionId as a string
						// good_id. "category" opens the product list with a ProductFilter for that
						// category id serialized to JSON. Any other action falls back to the same
						// url handling as a banner without an action.
						if (banner.action.equals("goods"))
						{
							Intent product_detail = new Intent(B0_IndexActivity.this,
									B2_ProductDetailActivity.class);
							product_detail.putExtra("good_id", banner.actionId + "");
							startActivity(product_detail);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						} else if (banner.action.equals("category"))
						{
							Intent intent = new Intent(B0_IndexActivity.this,
									B1_ProductListActivity.class);
							ProductFilter filter = new ProductFilter();
							filter.categoryId = String.valueOf(banner.actionId);
							intent.putExtra("filter",
									filter.toJson().toString());
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						} else
						{
							if (banner.url == null)
								return;

							if (banner.url != null) {
								if(banner.url.indexOf(".mp4") >= 0) {

									try {
										String url = banner.url;
										String extension = MimeTypeMap.getFileExtensionFromUrl(url);
										String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
										Intent webIntent = new Intent(Intent.ACTION_VIEW);
										webIntent.setDataAndType(Uri.parse(url), mimeType);
										startActivity(webIntent);

									} catch (Exception e) {
										try {
											String url = banner.url;
											String extension = MimeTypeMap.getFileExtensionFromUrl(url);
											String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
											Intent webIntent = new Intent(Intent.ACTION_VIEW);
											webIntent.setDataAndType(Uri.parse(url), mimeType);
											startActivity(webIntent);
										} catch (Exception e2) {
										}
									}
								}else {

									Intent intent = new Intent(B0_IndexActivity.this, WebViewActivity.class);
									intent.putExtra("weburl", banner.url);
									intent.putExtra("webtitle", "密盾");
									startActivity(intent);
									overridePendingTransition(R.anim.push_left_in,
											R.anim.push_left_out);
								}

							}
						}
					} catch (JSONException e)
					{
					}

				}
			});
		}

		// The indicator is notified and reset to the first page before the adapter gets the new
		// list. setAdapter is then called again so the pager drops the pages it had built for the
		// old list.
		bannerIndicator.notifyDataSetChanged();
		bannerIndicator.setCurrentItem(0);

		bannerAdapter.views = bannerViews;
		bannerPager.setAdapter(bannerAdapter);


	}

	/**
	 * Returns the shorter side of the default display. The banner keeps its portrait size even
	 * when the screen is in landscape.
	 */
	public int getDisplayMetricsWidth()
	{
		return Math.min(getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight());
	}

    /**
     * Fills the list and the banners from the cached home data file before any network answer
     * arrives. If there is no cached file, the views stay empty until OnMessageResponse runs.
     */
    public void homeSetAdapter()
	{
		if (dataModel.readHomeDataFile() != null)
		{
			if (listAdapter == null)
			{
				listAdapter = new DeviceListAdapter(this, dataModel);
			}
			listView.setAdapter(listAdapter);
			addBannerView();
		}
	}
    /**
     * Checks the running processes for one whose name equals this package and whose importance is
     * foreground. A null process list counts as background.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        /**
         *    获取Android设备中所有正在运行的App
        */
        List<RunningAppProcessInfo> appProcesses = activityManager
            .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
    /**
     * Tracks whether the AppConstants callback is registered for the current foreground session.
     * onStop clears it only when the whole app has left the foreground, so the next onResume
     * registers the callback again.
     */
    public boolean isActive = false;

    public void onRegisterResponse(boolean success) {
    }
    @Override
    public void onStop() {
      super.onStop();
      // Moving between this app's own screens keeps the app in the foreground, so isActive stays
      // true there.
      if (!isAppOnForeground()) {

    	// App enter background
        isActive = false;
      }
    }
	@Override
	public void onClick(View view) {
		// The three account buttons (audit, share, operation log) all read the uid again from
		// "userInfo". An empty uid sends the user to sign-in instead. Help and join-group work
		// without a uid check.
		switch (view.getId()) {

      case R.id.erweima_button:
      {

          preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
          uid = preferences.getString("uid", "");
          if(uid.equals("")){
            isRefresh = true;
            Intent intent = new Intent(this, A0_SigninActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in, R.anim.stay);
          }else{
            // The audit and operation-log screens both start with request code 2 and a "flag"
            // extra that tells which mode to open.
            Intent intent = new Intent(B0_IndexActivity.this, AuditActivity.class);
            intent.putExtra("flag", "audit");
            startActivityForResult(intent,2);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
          }
      }
		  break;
		case R.id.joingroup_button:{
			// The EditText is created new for every dialog. The listener reads it when OK is
			// pressed.
			EditText rankEdit = new EditText(this);

			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
			builder.setTitle(resources.getString(R.string.home_pop_joingroup)).setIcon(R.drawable.jisu_zu).setView(rankEdit).setNegativeButton("Cancel",
					null);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String rankName = rankEdit.getText().toString();
							SharedPreferences prefs1 = getSharedPreferences(
									"userInfo", Context.MODE_PRIVATE);
							String currentRankName = prefs1.getString("rank_name", "");

							// An empty name repeats the prompt as a toast, and a name equal to the
							// stored "rank_name" is refused as already joined. Otherwise joinGroup
							// is sent with the stored numeric "userid" and "username", which
							// default to 0 and empty, and an empty apply name. The keyboard is
							// hidden in every case.
							if (rankName.equals("")) {
								Toast.makeText(B0_IndexActivity.this,
										resources
												.getString(R.string.home_pop_joingroup),
										Toast.LENGTH_SHORT).show();
							}else if(rankName.equals(currentRankName)){
								Toast.makeText(B0_IndexActivity.this,
										"您已经在这个密友圈里，无需加入！",
										Toast.LENGTH_SHORT).show();
							} else {

								SharedPreferences prefs2 = B0_IndexActivity.this.getSharedPreferences(
										"userInfo", Context.MODE_PRIVATE);
								int userid = prefs2.getInt("userid", 0);
								String user_name = prefs2.getString("username", "");

								PolicyRequest policyRequest = new PolicyRequest(
										B0_IndexActivity.this);

								String apply_name = "";
								policyRequest.joinGroup(userid, user_name, rankName, apply_name);
							}
							rankEdit.clearFocus();
							InputMethodManager imm = (InputMethodManager)B0_IndexActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(rankEdit.getWindowToken(),0);
						}
					});
			builder.show();

		}
		break;
		case R.id.share_button:
		{

          // The uid is read again, so signing in after the activity was created counts.
          preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
          uid = preferences.getString("uid", "");
          if(uid.equals("")){
            isRefresh = true;
            Intent intent = new Intent(this, A0_SigninActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in, R.anim.stay);

          }else{
			// Without a WeChat app id nothing happens for a signed-in user. Otherwise a web page
			// share is built whose OAuth state carries the stored group id and user id, e.g. group
			// 5 and user 42 give "apply_groupid=5_share_userid=42_issage=1".
			if(AppConstants.getWechatAppId(this) != null) {
              preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
              // This userId is the numeric "userid", not the String uid field; both it
              // and groupid fall back to 0.
              Integer userId = preferences.getInt("userid", 0);
              Integer groupid = preferences.getInt("groupid", 0);

              wxApi = WXAPIFactory.createWXAPI(this, AppConstants.getWechatAppId(this));
              wxApi.registerApp(AppConstants.getWechatAppId(this));

              WXWebpageObject wxWebPage = new WXWebpageObject();
              // 加密密友圈微信分享的url
              String url1 = "http://m.app-server.example/mobile/user.php?act=add_apply_group&apply_groupid="+groupid+"&share_userid="+userId;
              String url2 = "http://m.app-server.example/mobile/user.php?act=add_apply_group_sage&apply_groupid="+groupid+"&share_userid="+userId;
            wxWebPage.webpageUrl = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http://m.app-server.example/mobile/user.php&response_type=code&scope=snsapi_userinfo&state=apply_groupid="+groupid+"_share_userid="+userId+"_issage=1&connect_redirect=1#wechat_redirect";

              WXMediaMessage msg = new WXMediaMessage(wxWebPage);

              msg.description = "密友圈,一个加密的朋友圈，只有密友圈的朋友才可以看到加密的文档图片视频！";

              Bitmap thumb = thumbBitmap;
              // The share icon decoded in onCreate is scaled to 150 by 150 pixels before being
              // turned into bytes. When decoding failed, the message goes out with no thumbnail.
              if (thumb != null) {
      		    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                  msg.thumbData = com.braneza.BeeFramework.util.BitmapUtil.bmpToByteArray(thumbBmp, true);
              }

    		  SendMessageToWX.Req req = new SendMessageToWX.Req();
		      // The transaction string is "webpage" followed by the current milliseconds, so each
		      // request gets its own id.
		      req.transaction = appendTimestamp("webpage");
              req.message = msg;

              //1分享到朋友圈
              req.scene = 0;
              if (req.scene == 1){
                msg.title = "\b我正在使用【"+AppConstants.getAppName(this)+"】，邀请您加入我们私有密友圈。";
              } else {
                msg.title = "\b我正在使用【"+AppConstants.getAppName(this)+"】，邀请您加入我们私有密友圈。";
              }
              // If WeChat is installed the request is sent, and a failure only shows a toast.
              // Without WeChat, a plain-text chooser shares the add-group link built from the same
              // group and user ids.
              if (wxApi.isWXAppInstalled() && wxApi!= null ){
                try {
                  wxApi.sendReq(req);
                } catch (Exception e) {
                  Toast.makeText(B0_IndexActivity.this, "没成功调用微信客户端", Toast.LENGTH_LONG).show();
                }
              } else {
            	Intent textIntent = new Intent(Intent.ACTION_SEND);
    			textIntent.setType("text/plain");
    			textIntent.putExtra(Intent.EXTRA_TEXT, url2);
    			startActivity(Intent.createChooser(textIntent, "邀请链接"));
              }
            }
          }

		}
		break;
		case R.id.help_button:
		{

			  // Opens a fixed help page in WebViewActivity, with no sign-in needed.
			  Intent intent = new Intent(this, WebViewActivity.class);
			  intent.putExtra("weburl", "http://m.app-site.example/mobile/goods.php?act=view_img&id=104");
			  intent.putExtra("webtitle", "密盾密友圈说明");
			  startActivity(intent);
			  overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		break;
		case R.id.operation_log_button:
		{

          preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
          uid = preferences.getString("uid", "");
          if(uid.equals("")){
            isRefresh = true;
            Intent intent = new Intent(this, A0_SigninActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in, R.anim.stay);
          }else{
            Intent intent = new Intent(B0_IndexActivity.this, PolicyapplyActivity.class);
            intent.putExtra("flag", "operation_log");
            startActivityForResult(intent,2);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
          }
		}
		break;
		}
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The image loader singleton is set up before any view is inflated, because homeSetAdapter
		// further down may already display banner images.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		setContentView(R.layout.fragment_index);
		TextView tv = (TextView) findViewById(R.id.index_top_text);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The stored type decides the loader's data set, the banner split and the title. Changing
		// it goes through the title toggle, which saves the value and restarts this activity.
		equipmentType = preferences.getInt("equipment_type", 0);

		// dataModel is always null for a new instance, so every creation starts fresh home and
		// equipment requests.
		if (dataModel == null) {
			dataModel = new HomeDataLoader2(this,equipmentType);
			dataModel.requestHomeData();
			dataModel.requestEquipments(equipmentType);
		}

		// The shared HomeDataLoader is created and loaded only if no instance exists yet.
		if(HomeDataLoader.getInstance() == null){
			HomeDataLoader homeDataLoader = new HomeDataLoader(this);
			homeDataLoader.load();
		}

		// The listener is registered after the requests are started; it is removed in
		// onDestroy.
		dataModel.addResponseListener(this);
		headerLayout = (FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.index_list_header, null);

		bannerPager = (ViewPager) headerLayout.findViewById(R.id.pager);
		ViewGroup.LayoutParams pagerParams = bannerPager.getLayoutParams();
		int displayWidth = getDisplayMetricsWidth();
		pagerParams.width = displayWidth;

		// The height keeps the banner's 484:250 proportion and adds a fifth of the width. Example:
		// width 1080 gives 1080/484*250 = 557.85 plus 1080/5 = 216 (integer division), i.e.
		// 773.85, cast to 773.
		pagerParams.height = (int) (displayWidth
				* 1.0 / 484.0 * 250.0 + displayWidth / 5);

		bannerPager.setLayoutParams(pagerParams);
		bannerViews = new ArrayList<View>();
		bannerAdapter = new BannerPagerAdapter(bannerViews);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setCurrentItem(0);
		bannerPager.setOnPageChangeListener(new OnPageChangeListener() {

			private int lastState = ViewPager.SCROLL_STATE_IDLE;

			@Override
			public void onPageSelected(int index) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Only a drag that starts from idle marks the pager as scrolling, and the mark is
			// cleared when the state becomes idle or settling. Settling straight after idle leaves
			// scrollingView unchanged.
			@Override
			public void onPageScrollStateChanged(int state) {
				if (lastState == ViewPager.SCROLL_STATE_IDLE) {
					if (state == ViewPager.SCROLL_STATE_DRAGGING) {
						scrollingView = bannerPager;
					}
				} else if (state == ViewPager.SCROLL_STATE_IDLE
						|| state == ViewPager.SCROLL_STATE_SETTLING) {
					scrollingView = null;
				}

				lastState = state;
			}
		});



	     resources = this.getBaseContext().getResources();
		titleView = (TextView) findViewById(R.id.label);
		// Type 1 shows the tablet title and any other value shows the mobile title. The toggle
		// below uses the same mapping.
		if(equipmentType == 1) {
			titleView.setText(resources.getString(R.string.tablet) + resources.getString(R.string.index) + resources.getString(R.string.equipment));
		}else{
			titleView.setText(resources.getString(R.string.mobile) + resources.getString(R.string.index) + resources.getString(R.string.equipment));
		}
        titleView.setTextSize(16);
	    titleView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// The click flips between the two types and saves the new type. It then finishes
            	// and restarts the activity, so onCreate builds a new loader and requests the data
            	// for that type.
            	if(equipmentType == 0) {
            		titleView.setText(resources.getString(R.string.tablet) + resources.getString(R.string.index) + resources.getString(R.string.equipment));
                	equipmentType = 1;
                } else {
                	titleView.setText(resources.getString(R.string.mobile) + resources.getString(R.string.index) + resources.getString(R.string.equipment));
            		equipmentType = 0;
                }

                preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                //存入数据
          		preferencesEditor = preferences.edit();
          		preferencesEditor.putInt("equipment_type", equipmentType);
          		preferencesEditor.commit();

          		finish();
          		Intent intent = new Intent(B0_IndexActivity.this, B0_IndexActivity.class);
          		startActivity(intent);

            }

        });
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {

			  finish();
          }
        });

	    equipmentNameButton = (ImageView) findViewById(R.id.buy_button);
	   	equipmentNameButton.setVisibility(View.VISIBLE);
	   	equipmentNameButton.setImageResource(R.drawable.ic_title_edit);
	    equipmentNameButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	EditText nameEdit = new EditText(B0_IndexActivity.this);

				AlertDialog.Builder builder = new AlertDialog.Builder(B0_IndexActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle(resources.getString(R.string.home_pop_equipment_name)).setIcon(R.drawable.log_in_user_name_icon).setView(nameEdit).setNegativeButton("Cancel",
						null);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String equipmentName = nameEdit.getText().toString();
								// An empty name only repeats the prompt. A non-empty name is saved
								// as "equipment_username" and the screen is restarted so the
								// change is shown. The keyboard is hidden either way.
								if (equipmentName.equals("")) {
									Toast.makeText(B0_IndexActivity.this, resources
											.getString(R.string.home_pop_equipment_name), Toast.LENGTH_SHORT)
											.show();
								} else {

									preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
									//存入数据
							  		preferencesEditor = preferences.edit();

							  		preferencesEditor.putString("equipment_username", equipmentName);
							  		preferencesEditor.commit();

							  		finish();
							  		Intent intent = new Intent(B0_IndexActivity.this, B0_IndexActivity.class);
							  		startActivity(intent);
								}
								nameEdit.clearFocus();
								InputMethodManager imm = (InputMethodManager)B0_IndexActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(nameEdit.getWindowToken(),0);
							}
						});
				builder.show();
			}
	   	});
	    bannerIndicator = (com.external.viewpagerindicator.CirclePageIndicator) headerLayout
                .findViewById(R.id.indicator);
        // The indicator is bound to the pager here. addBannerView later notifies it whenever the
        // page list changes.
        bannerIndicator.setViewPager(bannerPager);

        joinGroupButton = (FrameLayout) headerLayout.findViewById(R.id.joingroup_button);
        auditButton = (FrameLayout) headerLayout.findViewById(R.id.erweima_button);
        TextView erweima_text = (TextView) headerLayout.findViewById(R.id.erweima_text);
        shareButton = (FrameLayout) headerLayout.findViewById(R.id.share_button);
        TextView share_text = (TextView) headerLayout.findViewById(R.id.share_text);
        helpButton = (FrameLayout) headerLayout.findViewById(R.id.help_button);
        TextView help_text = (TextView) headerLayout.findViewById(R.id.help_text);
        operationLogButton = (FrameLayout) headerLayout.findViewById(R.id.operation_log_button);
        TextView operation_log_text = (TextView) headerLayout.findViewById(R.id.operation_log_text);

        // All five header buttons share this activity's onClick, which tells them apart by view
        // id.
        joinGroupButton.setOnClickListener(this);
        auditButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        operationLogButton.setOnClickListener(this);

        preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
  		uid = preferences.getString("uid", "");
  
    	listView = (MyListView) findViewById(R.id.list);
		// The header with the banner and buttons scrolls as the list's first row. Setting
		// bannerView also gives MyListView the header view.
		listView.addHeaderView(headerLayout);
		listView.bannerView = headerLayout;
		// Only pull-to-refresh is enabled, and pull-to-load is off, so onLoadMore has nothing to
		// do.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this, 0);
		listView.setRefreshTime();
		
		homeSetAdapter();

        Resources res=getResources();
        res.openRawResource(R.drawable.ic_launcher);
        // Decoded once here, this bitmap is the thumbnail for every later WeChat share from this
        // screen.
        thumbBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.icon_share));

		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
  		uid = preferences.getString("uid", "");
        // A user who is not signed in is sent to sign-in right away. This activity stays
        // underneath, and isRefresh records that sign-in was opened.
        if(uid.equals("")){
          isRefresh = true;
          Intent intent = new Intent(this, A0_SigninActivity.class);
          startActivity(intent);
          overridePendingTransition(R.anim.push_up_in, R.anim.stay);
        }

	}

	@Override
	public void onRefresh(int id) {
    	dataModel.requestHomeData();
		dataModel.requestEquipments(equipmentType);
	}

	@Override
	public void onLoadMore(int id) {
    }

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Stops the loader from calling back into this finished activity. It pairs with
		// addResponseListener in onCreate.
		dataModel.removeResponseListener(this);

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	private String appendTimestamp(String str) {
    // A null prefix yields only the millisecond count, e.g. "12345", and "webpage" gives
    // "webpage12345".
    return str == null ? String.valueOf(System.currentTimeMillis())
        : str + System.currentTimeMillis();
  }
	@Override
	public void onResume() {
		super.onResume();

		// Returning here clears the sign-in flag. The callback is registered only on the first
		// resume of each foreground session, as tracked by isActive.
		isRefresh = false;
		if(!isActive) {
			isActive = true;
			AppConstants.setCallback(this);
		}

	}


}
