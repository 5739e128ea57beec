/*
 * Home screen activity that shows a pull-to-refresh device list under a header holding a banner
 * carousel and shortcut tiles for scan, audit, drawing, policy and help. onCreate reads the
 * signed-in user from the "userInfo" preferences, starts HomeDataModel loading and registers this
 * activity as its listener. OnMessageResponse then picks a branch by URL suffix: it rebuilds the
 * banners, fills the list with its user and device counts, or stores a new ObjId range. Drawing
 * operations reserve an ObjId through addNewObjId, which calls TGlobals only when the stored range
 * is used up. Public static fields hold user and operation state at class level.
 */
package com.ZENVONOR.encrypt.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.JALBERO.Core.TGlobals;
import com.JALBERO.DrawManager.ERP_DrawDetailActivity;
import com.JALBERO.Entity.TSV_f1030_GetRelaTreeChildren_PC_Entity;
import com.ZENVONOR.encrypt.AppConstants;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.SAGEApp;
import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.ZENVONOR.encrypt.activity.B1_ProductListActivity;
import com.ZENVONOR.encrypt.activity.B2_ProductDetailActivity;
import com.ZENVONOR.encrypt.adapter.BannerPagerAdapter;
import com.ZENVONOR.encrypt.adapter.HomeListAdapter;
import com.ZENVONOR.encrypt.api.HomeDataLoader;
import com.ZENVONOR.encrypt.api.HomeDataModel;
import com.ZENVONOR.encrypt.policy.AuditActivity;
import com.ZENVONOR.encrypt.policy.PolicyapplyActivity;
import com.ZENVONOR.encrypt.protocol.BannerItem;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;
import com.ZENVONOR.encrypt.protocol.ProductFilter;
import com.ZENVONOR.encrypt.protocol.RelaTreeChildrenParams;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.yanzhenjie.permission.Request;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse for network results, the XListView refresh listener, one click
 * handler for the header tiles, and the AppConstants callback that onResume registers.
 */
public class ERP_B0_IndexActivity extends Activity implements BusinessResponse, XListView.IXListViewListener, View.OnClickListener, AppConstants.Callback
{
	private ImageView backButton;
	private ImageView equipmentNameButton;
	private ViewPager bannerPager;
	private com.external.viewpagerindicator.CirclePageIndicator bannerIndicator;
	private Resources resources;
	private MyListView listView;
	private HomeListAdapter listAdapter;
	public HomeDataModel dataModel;
	/**
	 * Set to true just before the sign-in screen is opened, and cleared again in every onResume.
	 */
	public static boolean isRefresh = false;
	private FrameLayout scanLayout;
	private FrameLayout auditLayout;
	private FrameLayout drawLayout;
	private FrameLayout helpLayout;
	private FrameLayout policyLayout;
	
	/**
	 * Operation code copied into relaTreeChildren_PC on results 4 or 5. The draw tile and a
	 * successful scan set it to 4; -1 means neither has run yet.
	 */
	public static int fileOperate = -1;
	private String uid;
	private SharedPreferences userPrefs;
	private SharedPreferences.Editor prefsEditor;
	
	private ArrayList<View> bannerViews;
	private BannerPagerAdapter bannerAdapter;
	/**
	 * Chooses which banners addBannerView keeps (0 takes all but the last three, anything else
	 * takes only the last three), and is the argument that onRefresh passes to dataModel.load.
	 */
	private int pageType = 1;
	
	public static String username;
	/**
	 * Holds bannerPager while the user is dragging it and null otherwise; the page-change listener
	 * in onCreate keeps it up to date.
	 */
	private View draggingView;
	
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	FrameLayout headerView;
	private TextView rankName;
	/**
	 * Request code for the QR capture screen; onActivityResult matches it to find scan results.
	 */
	private int scanRequestCode = 111;
	/**
	 * Shared parameter object; onActivityResult writes userId and operate into it when the result
	 * code is 4 or 5.
	 */
	public static RelaTreeChildrenParams relaTreeChildren_PC = new RelaTreeChildrenParams();
	public static TSV_f1030_GetRelaTreeChildren_PC_Entity relaTreeChildrenModel;
	public static int userid;
	public static int groupid;
	public static int groupguid;
	
	public static int pdmObjId;//当前操作的ObjId
	/**
	 * Upper bound of the ObjId range stored in the "eplm" preferences; addNewObjId reloads it
	 * before each comparison.
	 */
	private int maxObjId;//最大保留ObjId
	TGlobals globals;
	
	//每增加一个用户操作，都需要增加一个ObjId
	public void addNewObjId(int opType) {
		// The stored ObjId is only read here and is not advanced, so pdmObjId is the stored value
		// plus opType. Example: ObjId 20, MaxObjId 30, opType 1 gives pdmObjId 21, which is within
		// range, so no request is made.
		SharedPreferences config = getSharedPreferences("eplm", Context.MODE_PRIVATE);
		int offlineObjId = config.getInt("ObjId", 0); //离线ObjId
		pdmObjId=offlineObjId + opType;//将本次操作所需要的ObjId增加到离线的ObjId中
		this.maxObjId = config.getInt("MaxObjId", 0); //最大ObjId
		// When the range is exhausted (for example ObjId 30, MaxObjId 30, opType 1 gives 31 > 30),
		// a new TGlobals is created and this activity is registered on it. The "/eplm/TGlobals"
		// branch of OnMessageResponse then overwrites pdmObjId with the id the server returns.
		if (pdmObjId > maxObjId) {
			globals = new TGlobals(this);
			globals.addResponseListener(this);
			globals.newObjId(0,"");//获取ObjId的结果保存在TGlobals类的relaTreeChildren_PC_list中；在OnMessageResponse处理
		}
	}
	
	public boolean isActive = false;
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, app.net.http.HttpResponse2 response)
	{
		// Dispatches on the URL suffix. Each branch assumes the matching request has already
		// filled dataModel or globals.
		if(url.endsWith("/home/data"))
		{
			listView.stopRefresh();
			listView.setRefreshTime();
			
			// Banners are rebuilt on every home data response, so a pull-to-refresh also replaces
			// the carousel pages.
			addBannerView();
		}
		else if (url.endsWith("/eplm/f1030_GetRelaTreeChildren_PC_equipment"))
		{
			listView.stopRefresh();
			listView.setRefreshTime();
			// The adapter is created once and reused; it reads from dataModel, so later loads show
			// up through the same instance.
			if (listAdapter == null) {
				listAdapter = new HomeListAdapter(this, dataModel);
			}
			listView.setAdapter(listAdapter);
			
			try {
				ArrayList<String> userNames = new ArrayList<String>();
				int userCount = 0;
				// Counts distinct user names, judging each group by its first device only.
				// Example: groups whose first devices belong to A, B and A give userCount 2, and
				// the label shows 3 devices because it uses the group count. A group with no
				// devices throws, and the catch below then leaves the label unchanged.
				for (int i = 0; i < dataModel.groups.size(); i++) {
					DeviceInfo deviceInfo = dataModel.groups.get(i).devices.get(0);
					if (!userNames.contains(deviceInfo.userName)) {
						userNames.add(deviceInfo.userName);
						userCount++;
					}
				}
				TextView equipment_username = (TextView) findViewById(R.id.equipment_username);
				equipment_username.setText("用户 User："+userCount + ";  设备 Device："+dataModel.groups.size());
			} catch( Exception e ) {}
		}
		else if (url.endsWith("/eplm/TGlobals")) {
			// Takes the first returned entry as the new current ObjId. MaxObjId is set ten above
			// it, so later addNewObjId calls stay local until that range runs out.
			pdmObjId = globals.relaTreeChildren_PC_list.get(0).objId;
			
			SharedPreferences config = getSharedPreferences("eplm", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = config.edit();
			prefsEditor.putInt("ObjId", pdmObjId);
			prefsEditor.putInt("MaxObjId", pdmObjId + 10);
			prefsEditor.commit();
		}
	}
	
	public void addBannerView()
	{

		// The pager's view list is rebuilt from scratch, so calling this repeatedly does not
		// create duplicate pages.
		bannerViews.clear();
		//轮播索引
		for(int j = 0; j < dataModel.banners.size(); j ++)
		{
			// Splits the banner list at size - 3. With 5 banners, pageType 0 keeps indexes 0 and 1
			// and any other type keeps 2, 3 and 4. With 3 or fewer banners, pageType 0 keeps none
			// (it breaks at j = 0) and other types keep all of them, because size - 3 is zero or
			// negative.
			if(pageType == 0)
			{
				if(j >= dataModel.banners.size() - 3)
				{
					break;
				}
			}
			else
			{
				if(j < dataModel.banners.size() - 3)
				{
					continue;
				}
			}
			
			final BannerItem banner = dataModel.banners.get(j);
			final ImageView view = (ImageView) LayoutInflater.from(this).inflate(R.layout.preference_dialog_bg,null);
			
			userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			prefsEditor = userPrefs.edit();
			// Image size choice: "high" always uses the full URL and "low" always uses the
			// thumbnail. Any other setting, including the default "mind", uses the full image when
			// netType is "wifi" (the default) and the thumbnail otherwise.
			String imgFlag = userPrefs.getString("imageType", "mind");
			try
			{
				imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
				//加载大图
				if(imgFlag.equals("high"))
				{
					imageLoader.displayImage(banner.photo.url, view,SAGEApp.options);
				}
				else if(imgFlag.equals("low"))
				{
					//加载小图
					imageLoader.displayImage(banner.photo.thumb, view,SAGEApp.options);
				}
				else if(userPrefs.getString("netType", "wifi").equals("wifi"))
				{
					//加载大图
					imageLoader.displayImage(banner.photo.url, view,SAGEApp.options);
				}
				else
				{
					//加载小图
					imageLoader.displayImage(banner.photo.thumb, view,SAGEApp.options);
				}
			}
			catch(Exception e){}
			
			try
			{
				// The banner is stored as JSON in the view tag, and the click handler rebuilds a
				// BannerItem from it instead of capturing the loop variable. If serialization
				// fails, the tag is null and the click does nothing useful.
				view.setTag(banner.toJson().toString());
			}
			catch (JSONException e1)
			{
			}
			bannerViews.add(view);
			view.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					String jsonString = (String)v.getTag();
					try
					{
						JSONObject jo = new JSONObject(jsonString);
						BannerItem banner = new BannerItem();
						banner.fromJson(jo);
						// With no action, only the URL matters. A null URL does nothing, a URL
						// containing ".mp4" goes to any app that can view that MIME type, and
						// anything else opens in WebViewActivity.
						if(banner.action == null)
						{
							if(banner.url == null)
							{
								
							}
							else
							{
								if(banner.url.indexOf(".mp4")>=0){
									try{
										String uriPath = banner.url;
										String extension = MimeTypeMap.getFileExtensionFromUrl(uriPath);
										String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
										Intent handlerIntent = new Intent(Intent.ACTION_VIEW);
										// The MIME type comes from the URL's file extension.
										// Errors here, such as no app able to play the video, are
										// swallowed, so the tap silently does nothing.
										handlerIntent.setDataAndType(Uri.parse(uriPath), mimeType);  
										startActivity(handlerIntent);  
			                          
									}catch(Exception e){
										
									}
								}else{
									Intent intent = new Intent(ERP_B0_IndexActivity.this, WebViewActivity.class);
									intent.putExtra("weburl", banner.url);
									intent.putExtra("webtitle", "云盾");
									startActivity(intent);
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								}
								
							}
							return;
						}
						
						// "goods" opens the product detail with actionId as the good_id string.
						// "category" opens the product list with a ProductFilter serialized to
						// JSON. Any other action falls back to the same URL handling used when
						// action is null.
						if(banner.action.equals("goods"))
						{
							Intent intent = new Intent(ERP_B0_IndexActivity.this, B2_ProductDetailActivity.class);
	                        intent.putExtra("good_id", "" + banner.actionId);
	                        startActivity(intent);
	                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
						else if(banner.action.equals("category"))
						{
							Intent intent = new Intent(ERP_B0_IndexActivity.this, B1_ProductListActivity.class);
							ProductFilter filter = new ProductFilter();
							filter.categoryId = String.valueOf(banner.actionId);
							intent.putExtra("filter", filter.toJson().toString());
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}	
						else
						{
							if(banner.url == null)
							{
								
							}
							else
							{
								if(banner.url.indexOf(".mp4")>=0){
									try{
										String uriPath = banner.url;
										String extension = MimeTypeMap.getFileExtensionFromUrl(uriPath);
										String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
										Intent handlerIntent = new Intent(Intent.ACTION_VIEW);
										handlerIntent.setDataAndType(Uri.parse(uriPath), mimeType);  
										startActivity(handlerIntent);  
			                          
									}catch(Exception e){
										
									}
								}else{
									Intent intent = new Intent(ERP_B0_IndexActivity.this, WebViewActivity.class);
									intent.putExtra("weburl", banner.url);
									intent.putExtra("webtitle", "云盾");
									startActivity(intent);
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								}
								
							}
							
							
						}
					}
					catch (JSONException e)
					{
					}   
					
				}
			});
		}
		// The indicator is refreshed and reset to the first page, and the adapter is attached
		// again after its view list is swapped, which makes the pager rebuild its pages from the
		// new list.
		bannerIndicator.notifyDataSetChanged();
		bannerIndicator.setCurrentItem(0);
		bannerAdapter.views = bannerViews;
		bannerPager.setAdapter(bannerAdapter);
	}
	
	public int getDisplayMetricsWidth()
	{
		// Uses the shorter screen side, so the banner size computed in onCreate is the same in
		// portrait and landscape.
		return Math.min(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
	}
	
	public void homeSetAdapter()
	{
		// Does nothing until dataModel has data. In that case the list and banners are filled
		// later by the "/home/data" response.
		if(dataModel.getData() != null)
		{
			if (listAdapter == null) {
				listAdapter = new HomeListAdapter(this, dataModel);
			}
			listView.setAdapter(listAdapter);
			
			addBannerView();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.b0_index_new);
	
		TextView phoneTextView = (TextView) findViewById(R.id.leftleft_text);
		userPrefs = getSharedPreferences("userInfo",Context.MODE_PRIVATE);

		// The static user fields are filled from the preferences saved at sign-in. A groupguid
		// that cannot be parsed as an int stays 0.
		userid = userPrefs.getInt("userid", 0);
		groupid = userPrefs.getInt("groupid", 0);
		groupguid = 0;
		try {
		 groupguid = Integer.parseInt(userPrefs.getString("groupguid", "0"));
		}catch(Exception e) {}
		String brief=userPrefs.getString("brief", "");
		// Shows the brief as the display name unless it is empty or the literal text "null"; in
		// those cases it falls back to the stored username.
		if (brief.equals("") || brief.equals("null"))
			username=userPrefs.getString("username", "");
		else
			username=brief;

		if(dataModel == null)
		{
			dataModel = new HomeDataModel(this, pageType);
			dataModel.reset(); 
			// The first load passes the negated groupguid. Pull-to-refresh calls load with
			// pageType instead.
			dataModel.load(-groupguid);
		}
		
		// Starts a HomeDataLoader only when getInstance returns null.
		if(HomeDataLoader.getInstance() == null)
		{
            HomeDataLoader loader = new HomeDataLoader(this);
            loader.load();
		}
		
		// The listener is registered after load has been called, so results only reach
		// OnMessageResponse if they arrive after this line runs.
		dataModel.addResponseListener(this);
		
		
		headerView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.b0_index_header_new_, null);
		
		
		bannerPager = (ViewPager) headerView.findViewById(R.id.banner_pager);
		ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
		int rectWidth = getDisplayMetricsWidth();
		params.width = rectWidth;
		// Height is one fifth of the width plus a 484:250 aspect band. Example: a width of 1080
		// gives 1080/5 = 216 (integer division) plus 1080*250/484 ≈ 557.85, which is cast to 773
		// pixels.
		params.height = (int) (rectWidth/5+rectWidth*1.0/484*250);
		bannerPager.setLayoutParams(params);
		bannerViews = new ArrayList<View>();
		bannerAdapter = new BannerPagerAdapter(bannerViews);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setCurrentItem(0);
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			private int scrollState = ViewPager.SCROLL_STATE_IDLE;

			@Override
			public void onPageSelected(int arg0)
			{

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

				// A drag that starts from idle marks the pager as the dragged view. Once a
				// non-idle scroll turns idle or settling, the mark is cleared. The last state is
				// remembered so that each transition is judged against the one before it.
				if (scrollState == ViewPager.SCROLL_STATE_IDLE)
				{
					if (state == ViewPager.SCROLL_STATE_DRAGGING)
					{
						draggingView = bannerPager;
					}
				}
				else if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING)
				{
					draggingView = null;
				}

				scrollState = state;
			}
		});
		
		resources = this.getBaseContext().getResources();

		backButton = (ImageView) findViewById(R.id.left_back_menu);
		backButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		equipmentNameButton = (ImageView) findViewById(R.id.right_my_menu);
		equipmentNameButton.setVisibility(View.VISIBLE);
		equipmentNameButton.setImageResource(R.drawable.next2_press);
		equipmentNameButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				final EditText editText = new EditText(ERP_B0_IndexActivity.this);
				AlertDialog.Builder builder  = new AlertDialog.Builder(ERP_B0_IndexActivity.this, 3);
				builder.setTitle(resources.getString(R.string.edit_proTempNo_hint)).setIcon(R.drawable.alert_icon).setView(editText).setNegativeButton("Cancel",null);
				// An empty entry only shows a toast. A non-empty entry is saved as
				// "equipment_username", and the activity finishes and starts a fresh copy of
				// itself so that onCreate reloads the data. In both cases the keyboard is hidden
				// afterwards.
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						String equipment_username = editText.getText().toString();
						if (equipment_username.equals("")) {
							Toast.makeText(ERP_B0_IndexActivity.this, resources.getString(R.string.edit_proTempNo_hint), Toast.LENGTH_SHORT).show();
						} else {
							userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
							prefsEditor = userPrefs.edit();
							prefsEditor.putString("equipment_username", equipment_username);
							prefsEditor.commit();
	
							finish();
							//重新启动页面，读取数据
							Intent intent = new Intent(ERP_B0_IndexActivity.this, ERP_B0_IndexActivity.class);
							startActivity(intent);
						}

						editText.clearFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					}
				});
				builder.show();
				
			}});
		
		
		bannerIndicator = (com.external.viewpagerindicator.CirclePageIndicator) headerView.findViewById(R.id.banner_indicator);
		bannerIndicator.setViewPager(bannerPager);
		
		scanLayout = (FrameLayout) headerView.findViewById(R.id.index_scan);
		auditLayout = (FrameLayout) headerView.findViewById(R.id.index_audit);
		TextView auditTextView = (TextView) headerView.findViewById(R.id.index_audit_text);
		drawLayout = (FrameLayout) headerView.findViewById(R.id.index_draw);
		TextView drawTextView = (TextView) headerView.findViewById(R.id.index_draw_text);
		helpLayout = (FrameLayout) headerView.findViewById(R.id.index_help);
		TextView helpTextView = (TextView) headerView.findViewById(R.id.index_help_text);
		policyLayout = (FrameLayout) headerView.findViewById(R.id.index_policy);
		TextView policyTextView = (TextView) headerView.findViewById(R.id.index_policy_text);

		scanLayout.setOnClickListener(this);
		auditLayout.setOnClickListener(this);
		drawLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		policyLayout.setOnClickListener(this);
		
		
		// uid is read here and again below, and onClick rereads it before each protected tile, so
		// a sign-in completed on another screen is picked up without recreating this activity.
		uid = (userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE)).getString("uid", "");

        rankName = (TextView) findViewById(R.id.rank_name);
        rankName.setText(userPrefs.getString("rank_name",""));
		
        listView = (MyListView) findViewById(R.id.home_listView);
    	// The banner and tile header is added as a list header, so it scrolls with the list.
    	// Pull-to-refresh is enabled and load-more is disabled.
    	listView.addHeaderView(headerView);
    	listView.bannerView = headerView;
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this,0);
        listView.setRefreshTime();
        homeSetAdapter();
    	
    	this.getResources().openRawResource(R.drawable.appicon);
    	BitmapFactory.decodeStream(this.getResources().openRawResource(R.drawable.logo175));//获得图片资源

		uid = (userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE)).getString("uid", "");
		// An empty uid means no one is signed in. The sign-in screen is opened on top of this one,
		// while the home screen stays created underneath.
		if(uid.equals(""))
		{
			isRefresh = true;
			startActivity(new Intent(this, A0_SigninActivity.class));
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unregisters from dataModel so that responses arriving after destruction do not touch
		// views that no longer exist.
		dataModel.removeResponseListener(this);
	}

	@Override
	public void onPause()
	{   
		super.onPause(); 
	}
	
	@Override
	public void onRefresh(int id)
	{
		// Resets the model before loading, so the refreshed list replaces the old data instead of
		// being added to it.
		dataModel.reset();
		dataModel.load(pageType);
	}
	
	@Override
	public void onLoadMore(int id)
	{
		
	}

	public void onRegisterResponse(boolean success)
	{
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled result is ignored. Result codes 4 and 5 are checked before the request code,
		// so they are handled the same way whichever screen returned them.
		if (resultCode == RESULT_CANCELED) {
			return;
		} else if (resultCode == 4 || resultCode == 5) {
			relaTreeChildren_PC.userId = userid;
			relaTreeChildren_PC.operate = fileOperate;
		} else if (requestCode == scanRequestCode && resultCode == RESULT_OK) {
			if (intent != null) {
				String drawCode = intent.getStringExtra("codedContent");
				fileOperate = 4;
				addNewObjId(1);
	    		Intent intent2 = new Intent(ERP_B0_IndexActivity.this, ERP_DrawDetailActivity.class);
	    		intent2.putExtra("drawId", drawCode);
	    		startActivity(intent2);
			}
		}
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		ERP_B0_IndexActivity.isRefresh = false;
		// Registers the AppConstants callback only once per active period. onStop clears isActive
		// when the app leaves the foreground, so the next onResume registers it again.
		if(isActive == false)
		{
			isActive = true;
			AppConstants.setCallback(this);
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		if(isAppOnForeground() == false)
		{
			isActive = false;
		}
	}

	public boolean isAppOnForeground()
	{

	    ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
	            Context.ACTIVITY_SERVICE);

	    String packageName = getApplicationContext().getPackageName();
	    // A null process list counts as background. Otherwise the app is in the foreground only if
	    // a process named after the package has IMPORTANCE_FOREGROUND.
	    List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	    if (appProcesses == null)
	    {
	        return false;
	    }
	    for (RunningAppProcessInfo appProcess : appProcesses)
	    {
	        // The name of the process that this object is associated with.
	        if (appProcess.processName.equals(packageName)
	                && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
	        {
	            return true;
	        }
	    }

	    return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		
		
		// The audit, draw, scan and policy tiles all reread uid first and send signed-out users to
		// sign-in. Help is the only tile that needs no sign-in.
		case R.id.index_audit:
			uid = (userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE)).getString("uid", "");
			if(uid.equals(""))
			{
				isRefresh = true;
				startActivity(new Intent(this, A0_SigninActivity.class));
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}else{
				Intent intent = new Intent(ERP_B0_IndexActivity.this, AuditActivity.class);
				intent.putExtra("flag", "audit");
				startActivityForResult(intent,2);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;

		case R.id.index_draw:
			uid = (userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE)).getString("uid", "");
			if(uid.equals(""))
			{
				isRefresh = true;
				startActivity(new Intent(this, A0_SigninActivity.class));
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}else{
				// Same preparation as a successful scan (operation 4 and one reserved ObjId), but
				// no drawId extra is passed.
				fileOperate = 4;
				addNewObjId(1);
	    		Intent intent2 = new Intent(ERP_B0_IndexActivity.this, ERP_DrawDetailActivity.class);
				startActivity(intent2);
			}
			
			break;
		case R.id.index_scan:
			uid = (userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE)).getString("uid", "");
			if(uid.equals(""))
			{
				
				isRefresh = true;
				startActivity(new Intent(this, A0_SigninActivity.class));
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
			else
			{
				// Asks for camera and storage permission before scanning. Only onSucceed opens the
				// capture screen, with beep and vibration enabled, and its result comes back to
				// onActivityResult under scanRequestCode. A denial does nothing.
				Request permissionRequest = com.yanzhenjie.permission.AndPermission.with(this);
				permissionRequest.permission(Manifest.permission.CAMERA,
						Manifest.permission.READ_EXTERNAL_STORAGE);
				permissionRequest.callback( new com.yanzhenjie.permission.PermissionListener() {
					@Override
					public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
						Intent intent1 = new Intent(ERP_B0_IndexActivity.this, CaptureActivity.class);
						ZxingConfig config = new ZxingConfig();
						config.setPlayBeep(true);
						config.setShake(true);
						intent1.putExtra("zxingConfig", config);
						startActivityForResult(intent1, scanRequestCode);
					}

					@Override
					public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

					}
				});
				permissionRequest.start();

			}

			
			break;
		case R.id.index_policy:
			uid = (userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE)).getString("uid", "");
			if(uid.equals(""))
			{
				isRefresh = true;
				startActivity(new Intent(this, A0_SigninActivity.class));
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}else{
				Intent intent = new Intent(ERP_B0_IndexActivity.this, PolicyapplyActivity.class);
				// Reuses request code 2, as the audit tile does, and passes the "operation_log"
				// flag.
				intent.putExtra("flag", "operation_log");
				startActivityForResult(intent,2);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.index_help:
			Intent intent3 = new Intent(ERP_B0_IndexActivity.this, WebViewActivity.class);
			intent3.putExtra("weburl", "http://m.secureshop.example/mobile/goods.php?act=view_img&id=104");
			intent3.putExtra("webtitle", "云盾密友圈说明");
			startActivity(intent3);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
}
