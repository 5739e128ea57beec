/*
 * Shows a pull-to-refresh device list with a header that holds a banner carousel and four shortcut
 * tiles. The data comes from a HomeDataLoader2 created the first time the view is built. Its
 * network replies arrive through OnMessageResponse, which binds the list adapter and rebuilds the
 * banner pages from homeData.homeCategories. The tiles and the view setup read "uid" from the
 * "userInfo" preferences and open the sign-in activity when it is empty. onResume registers the
 * fragment as the AppConstants callback once per active period, and onStop clears that flag only
 * when the app is no longer a foreground process.
 */
package com.ZENVONOR.encrypt.fragment;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.net.LoginClient;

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
import com.ZENVONOR.encrypt.api.OrderApi2;
import com.ZENVONOR.encrypt.api.UserApi;
import com.ZENVONOR.encrypt.policy.AuditActivity;
import com.ZENVONOR.encrypt.policy.PolicyapplyActivity;
import com.ZENVONOR.encrypt.protocol.BannerItem;
import com.ZENVONOR.encrypt.protocol.ProductFilter;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.velreren.njsizhi.FrameActivity;

import fingerprint.com.fingerprintrecognition.FingerprintMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives loader replies, pull-to-refresh gestures, tile taps and AppConstants callbacks.
 * onCreateView must run before any of these, because it creates the views and homeData that they
 * all use.
 */
public class FilesTabFragment extends com.braneza.BeeFramework.fragment.BaseFragment implements BusinessResponse,
        XListView.IXListViewListener, View.OnClickListener, AppConstants.Callback {


    private ViewPager bannerPager;
    private com.external.viewpagerindicator.CirclePageIndicator bannerIndicator;
    private MyListView listView;


    private BannerPagerAdapter bannerAdapter;
    /**
     * Pages shown by the banner pager. refreshBanners clears and refills this list, and
     * bannerAdapter is handed the same list.
     */
    private ArrayList<View> bannerViews;
    /**
     * Created lazily, at most once, on the first reply or cached read, then reused for later
     * bindings.
     */
    private DeviceListAdapter listAdapter;

    /**
     * Gates AppConstants.setCallback so that it runs only on a resume after the flag is false.
     * onStop resets it only when the app has left the foreground.
     */
    public boolean isActive = false;

    private SharedPreferences userPrefs;
    private  FrameLayout auditLayout,fingerprintLayout,operationLogLayout,disclaimerLayout;
    /**
     * Holds the cached "uid" preference. Every check here treats an empty string as signed out.
     */
    private String uid;
    /**
     * Shared loader instance. It is initialised in onCreateView, before refreshBanners can call
     * displayImage.
     */
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * Header inflated in onCreateView and attached to listView. It holds the banner pager, the
     * indicator and the four tiles.
     */
    FrameLayout headerLayout;
    /**
     * Public, so it can be assigned before onCreateView. If it is still null there, a new loader
     * is created and both requests are started.
     */
    public HomeDataLoader2 homeData;

    /**
     * Handles replies for urls ending in "/home/data" and "/home/equipment" the same way: it
     * closes the refresh header, stamps the refresh time, binds the adapter over homeData and
     * rebuilds the banners. Replies for any other url, such as the cart reload, change nothing
     * here.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, app.net.http.HttpResponse2 response) {
        if (url.endsWith("/home/data")) {
            // Closes the pull-to-refresh header that onRefresh left open while its requests were
            // in flight.
            listView.stopRefresh();
            listView.setRefreshTime();
            if (listAdapter == null) {
                listAdapter = new DeviceListAdapter(getActivity(), homeData);
            }
            // The adapter is set again even when it already exists, so the list is rebound to
            // homeData's current contents after each reply.
            listView.setAdapter(listAdapter);
            refreshBanners();
        }else if (url.endsWith("/home/equipment")) {
            listView.stopRefresh();
            listView.setRefreshTime();
            if (listAdapter == null) {
                listAdapter = new DeviceListAdapter(getActivity(), homeData);
            }
            listView.setAdapter(listAdapter);
            refreshBanners();
        }
    }
    /**
     * Points at the banner pager while the user drags it and is null otherwise. Only the page
     * listener in onCreateView writes it.
     */
    private View scrolledView;

    /**
     * Uses the smaller display side in pixels, so the banner size is the same in either
     * orientation. A 1080x1920 portrait screen gives 1080.
     */
    public int getMinScreenDimension() {
        return Math.min(getActivity().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindowManager().getDefaultDisplay().getHeight());
    }

    /**
     * Shows cached data without a network round trip. When readHomeDataFile returns non-null, it
     * binds the adapter and builds the banners. On null, the list stays empty until
     * OnMessageResponse handles a reply.
     */
    public void refreshHomeData(){
        if (homeData.readHomeDataFile() != null) {
            if (listAdapter == null) {
                listAdapter = new DeviceListAdapter(getActivity(), homeData);
            }
            listView.setAdapter(listAdapter);
            refreshBanners();
        }
    }

    /**
     * 当前程序是否在前台运行
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getActivity().getApplicationContext().getSystemService(getActivity().getApplicationContext().ACTIVITY_SERVICE);
        String packageName = getActivity().getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as "not in foreground". Otherwise the method returns true
        // only for a process named like the app's package with IMPORTANCE_FOREGROUND.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Every tile case re-reads "uid" from preferences at tap time, so a sign-in completed
        // after the view was built takes effect. When uid is empty, each case opens the sign-in
        // screen instead of its target.
        switch (v.getId()) {
            case R.id.audit_ll:
                userPrefs = getActivity().getSharedPreferences("userInfo",
                        getActivity().MODE_PRIVATE);
                uid = userPrefs.getString("uid", "");
                if (uid.equals("")) {
                    Intent loginIntent = new Intent(getActivity(),
                            A0_SigninActivity.class);
                    startActivity(loginIntent);
                    getActivity().overridePendingTransition(
                            2130772031,
                            2130772032);
                } else {
                    Intent intent = new Intent(getActivity(),
                            AuditActivity.class);
                    // Passes "audit" as the "flag" extra. Request code 2 is shared by every
                    // activity started for a result from this fragment.
                    intent.putExtra("flag","audit");
                    startActivityForResult(intent, 2);
                    getActivity().overridePendingTransition(
                            R.anim.in_from_right,
                            R.anim.out_to_left);
                }

                break;
            case R.id.fingerprint_ll:
                userPrefs = getActivity().getSharedPreferences("userInfo",
                        getActivity().MODE_PRIVATE);
                uid = userPrefs.getString("uid", "");
                if (uid.equals("")) {
                    Intent loginIntent = new Intent(getActivity(),
                            A0_SigninActivity.class);
                    startActivity(loginIntent);
                    getActivity().overridePendingTransition(
                            2130772031,
                            2130772032);
                } else {
                    // The flow splits on the two preference flags. If "isLaContext" is true and
                    // "laContext" is false, it only opens FingerprintMainActivity. In every other
                    // combination it runs the LoginClient sequence and opens FrameActivity.
                    if(userPrefs.getBoolean("isLaContext", false)){
                        if(!userPrefs.getBoolean("laContext", false)){
                            Intent intent = new Intent(getActivity(),
                                    FingerprintMainActivity.class);
                            startActivity(intent);
                        }else{

                            try {
                                // Unless LoginClient.state is 7, this block broadcasts the stop
                                // action and sets state 8, then broadcasts the add-start action
                                // and leaves state at 2. Any exception is swallowed, so
                                // FrameActivity is still opened afterwards.
                                if( LoginClient.state != 7 )
                                {
                                    Intent intent = new Intent("SearchActivity.handler.stop");
                                    getActivity().sendBroadcast(intent);

                                    LoginClient.state = 8;

                                    intent = new Intent("SearchActivity.handler.addstart");
                                    getActivity().sendBroadcast(intent);
                                    LoginClient.state = 2;
                                }
                            } catch (Exception e) {
                            }

                            Intent intent2 = new Intent(getActivity(),
                                    FrameActivity.class);
                            startActivityForResult(intent2, 2);
                            getActivity().overridePendingTransition(
                                    R.anim.in_from_right,
                                    R.anim.out_to_left);
                        }
                    }else{
                        // Same LoginClient sequence and FrameActivity launch as the laContext
                        // branch above, used when "isLaContext" is false or absent.
                        try {
                            if( LoginClient.state != 7 )
                            {
                                Intent intent = new Intent("SearchActivity.handler.stop");
                                getActivity().sendBroadcast(intent);

                                LoginClient.state = 8;

                                intent = new Intent("SearchActivity.handler.addstart");
                                getActivity().sendBroadcast(intent);
                                LoginClient.state = 2;
                            }
                        } catch (Exception e) {
                        }
                        Intent intent2 = new Intent(getActivity(),
                                FrameActivity.class);
                        startActivityForResult(intent2, 2);
                        getActivity().overridePendingTransition(
                                R.anim.in_from_right,
                                R.anim.out_to_left);
                    }

                }
                break;
            case R.id.opretionlog_ll:
                userPrefs = getActivity().getSharedPreferences("userInfo",
                        getActivity().MODE_PRIVATE);
                uid = userPrefs.getString("uid", "");
                if (uid.equals("")) {
                    Intent loginIntent = new Intent(getActivity(),
                            A0_SigninActivity.class);
                    startActivity(loginIntent);
                    getActivity().overridePendingTransition(
                            2130772031,
                            2130772032);
                } else {
                    Intent intent = new Intent(getActivity(),
                            PolicyapplyActivity.class);
                    // Opens PolicyapplyActivity with the "flag" extra set to "operation_log"
                    // rather than the "audit" value the audit tile passes.
                    intent.putExtra("flag","operation_log");
                    startActivityForResult(intent, 2);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }

                break;
            case R.id.disclaimer_ll:
                userPrefs = getActivity().getSharedPreferences("userInfo",
                        getActivity().MODE_PRIVATE);
                uid = userPrefs.getString("uid", "");
                if (uid.equals("")) {
                    Intent loginIntent = new Intent(getActivity(),
                            A0_SigninActivity.class);
                    startActivity(loginIntent);
                    getActivity().overridePendingTransition(
                            2130772031,
                            2130772032);
                } else {
                    // Opens the in-app web view on a fixed address with a fixed title. It uses
                    // startActivity, so no result comes back.
                    Intent instructionsPolicyIntent = new Intent(getActivity(), WebViewActivity.class);
                    instructionsPolicyIntent.putExtra("weburl", "http://www.vendor.example");
                    instructionsPolicyIntent.putExtra("webtitle", "安盾说明");
                    startActivity(instructionsPolicyIntent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }

                break;
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Must run before refreshBanners, which calls displayImage on this loader.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        View view = inflater.inflate(R.layout.home, null);
        getResources().getString(R.string.files);

        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        // The requests start before addResponseListener is called below. This relies on their
        // replies being delivered later, not inside these calls.
        if (homeData == null){
            homeData = new HomeDataLoader2(getActivity(), 0);
            homeData.requestHomeData();
            homeData.requestEquipments(0);
        }
        // Triggers a HomeDataLoader load only when getInstance returns null. onResume loads again
        // unconditionally.
        if (HomeDataLoader.getInstance() == null){
            new HomeDataLoader(getActivity()).load();

        }

        homeData.addResponseListener(this);

        headerLayout = (FrameLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.home_header, null);
        bannerPager = (ViewPager) headerLayout.findViewById(R.id.banner_pager);
        ViewGroup.LayoutParams bannerLayoutParams = bannerPager.getLayoutParams();
        int minDimension = getMinScreenDimension();
        bannerLayoutParams.width = minDimension;
        // Height is the width scaled by 250/484 plus a fifth of the width. For minDimension 1080:
        // 1080/484*250 ≈ 557.85, plus 216 gives ≈ 773.85, cast to 773.
        bannerLayoutParams.height = (int) (minDimension / (double) 484 * 250 + minDimension / 5);
        bannerPager.setLayoutParams(bannerLayoutParams);
        bannerViews = new ArrayList<View>();
        // The adapter wraps the still-empty bannerViews list. refreshBanners fills it once data is
        // available.
        bannerAdapter = new BannerPagerAdapter(bannerViews);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setCurrentItem(0);
        // Tracks whether the user is dragging the banner. For example, idle then dragging sets
        // scrolledView to the pager, and dragging then settling clears it.
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int lastScrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrollStateChanged(int state) {
                // A move from idle straight to settling, as in a programmatic page change, leaves
                // scrolledView unset.
                if(lastScrollState == ViewPager.SCROLL_STATE_IDLE){
                    if(state == ViewPager.SCROLL_STATE_DRAGGING) {
                        scrolledView = bannerPager;
                    }
                }else if(state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING){
                    scrolledView = null;
                }
                lastScrollState = state;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        bannerIndicator = (com.external.viewpagerindicator.CirclePageIndicator) headerLayout
                .findViewById(R.id.banner_indicator);
        bannerIndicator.setViewPager(bannerPager);
        auditLayout = (FrameLayout) headerLayout.findViewById(R.id.audit_ll);
        TextView auditTitleTv = (TextView)headerLayout.findViewById(R.id.audit_title_tv);
        fingerprintLayout = (FrameLayout)headerLayout.findViewById(R.id.fingerprint_ll);
        TextView fingerprintTitleTv = (TextView)headerLayout.findViewById(R.id.fingerprint_title_tv);
        operationLogLayout = (FrameLayout)headerLayout.findViewById(R.id.opretionlog_ll);
        TextView opretionlogTitleTv = (TextView)headerLayout.findViewById(R.id.opretionlog_title_tv);
        disclaimerLayout = (FrameLayout)headerLayout.findViewById(R.id.disclaimer_ll);
        TextView disclaimerTitleTv = (TextView)headerLayout.findViewById(R.id.disclaimer_title_tv);
        // All four tiles route to onClick, which tells them apart by view id.
        auditLayout.setOnClickListener(this);
        fingerprintLayout.setOnClickListener(this);
        operationLogLayout.setOnClickListener(this);
        disclaimerLayout.setOnClickListener(this);

        userPrefs = getActivity().getSharedPreferences("userInfo",
                getActivity().MODE_PRIVATE);
        uid = userPrefs.getString("uid", "");

        listView = (MyListView) view.findViewById(R.id.device_list);
        // The header is added before refreshHomeData can set the adapter. On older Android
        // versions, ListView rejects headers added after an adapter.
        listView.addHeaderView(headerLayout);
        listView.bannerView = headerLayout;
        // Only pull-down refresh is enabled, which is why onLoadMore has nothing to do.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // The id 0 registered here is passed back to onRefresh and onLoadMore.
        listView.setXListViewListener(this, 0);
        listView.setRefreshTime();//设置刷新时间
        refreshHomeData();

        // The cart reply reaches OnMessageResponse too, but that method acts only on the two home
        // paths.
        OrderApi2 mOrderApi = new OrderApi2(getActivity());
        mOrderApi.addResponseListener(this);
        //加载购物车相关信息
        mOrderApi.reloadCart();
        userPrefs = getActivity().getSharedPreferences("userInfo",
                getActivity().MODE_PRIVATE);
        uid = userPrefs.getString("uid", "");
        // When the user is signed out as the view is built, the sign-in screen opens on top of the
        // tab. The view is still returned and populated.
        if (uid.equals("")) {
            Intent loginIntent = new Intent(getActivity(),
                    A0_SigninActivity.class);
            startActivity(loginIntent);
            getActivity().overridePendingTransition(
                    2130772031,
                    2130772032);
        }

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops homeData from calling OnMessageResponse after the fragment is destroyed.
        homeData.removeResponseListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh(int id) {
        // A pull refresh re-requests both data sets. Whichever reply arrives first closes the
        // refresh header in OnMessageResponse.
        homeData.requestHomeData();
        homeData.requestEquipments(0);

    }

    @Override
    public void onLoadMore(int id) {


    }

    // As in B0_IndexActivity: the end of a push registration changes nothing on this tab.
    public void onRegisterResponse(boolean success) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the first resume, later resumes skip registration while isActive stays true, so
        // setCallback runs once per active period.
        if(!isActive){
            isActive = true;
            AppConstants.setCallback(this);
        }
        new UserApi(getActivity());
        // Unlike onCreateView, this loads on every resume, whether or not a HomeDataLoader
        // instance already exists.
        new HomeDataLoader(getActivity()).load();
    }


    @Override
    public void onStop() {
        super.onStop();
        // isActive stays true when the stop comes from another activity of this app covering the
        // tab, so returning does not register the callback again.
        if (!isAppInForeground()) {
            isActive = false;
        }

    }

    /**
     * Rebuilds one ImageView page per homeCategories entry, then rebinds the pager. Each entry's
     * image comes from its full url or its thumbnail, chosen from preferences.
     */
    public void refreshBanners() {
        bannerViews.clear();
        for (int i = 0; i < homeData.homeCategories.size(); i++) {
            BannerItem item = homeData.homeCategories.get(i);
            ImageView imageView = (ImageView) LayoutInflater.from(
                    getActivity()).inflate(R.layout.home_banner_item,
                    null);
            userPrefs = getActivity().getSharedPreferences("userInfo",getActivity().MODE_PRIVATE);
            userPrefs.edit();
            // "high" picks the full url and "low" picks the thumbnail. Any other value, including
            // the default "mind", decides by "netType": "wifi" (the default) gives the full url,
            // anything else the thumbnail. For example, a missing imageType with netType "4g"
            // loads the thumbnail.
            String imgType = userPrefs.getString("imageType", "mind");
            if (imgType.equals("high")){
                //高
                imageLoader.displayImage(item.photo.url, imageView, SAGEApp.options);

            }else if(imgType.equals("low")){
                //低
                imageLoader.displayImage(item.photo.thumb, imageView, SAGEApp.options);
            }
            else{
                //智能
                String netType = userPrefs.getString("netType", "wifi");
                if (netType.equals("wifi")){
                    imageLoader.displayImage(item.photo.url, imageView, SAGEApp.options);
                }else{
                    imageLoader.displayImage(item.photo.thumb, imageView, SAGEApp.options);
                }

            }

            try {
                // Stores the item as a JSON string in the view tag. The click handler re-parses
                // it, so each page carries its own item independently of the loop variable.
                imageView.setTag(item.toJson().toString());
            } catch (JSONException e) {
            }
            bannerViews.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes the tap by action. No action opens the web view if a url is present.
                    // "goods" opens product detail and "category" opens the product list with a
                    // filter. Any other action opens the web view if a url is present, and
                    // otherwise nothing happens.
                    String tag = (String) v.getTag();
                    try {
                        JSONObject jsonObject = new JSONObject(tag);
                        BannerItem item = new BannerItem();
                        item.fromJson(jsonObject);
                        if (item.action == null) {
                            if (item.url != null) {
                                Intent it = new Intent(getActivity(), WebViewActivity.class);
                                it.putExtra("weburl", item.url);
                                it.putExtra("webtitle", "安盾");
                                startActivity(it);
                                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            }
                        } else {
                            if (item.action.equals("goods")) {
                                Intent intent = new Intent(getActivity(), B2_ProductDetailActivity.class);
                                // actionId is concatenated with "" so the "good_id" extra is
                                // passed as a String.
                                intent.putExtra("good_id", item.actionId + "");
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(
                                        R.anim.in_from_right,
                                        R.anim.out_to_left);
                            } else if (item.action.equals("category")) {
                                Intent it = new Intent(getActivity(), B1_ProductListActivity.class);
                                ProductFilter filter = new ProductFilter();
                                filter.categoryId = item.actionId + "";
                                // The filter travels as a JSON string extra, holding only the
                                // category id taken from actionId.
                                it.putExtra("filter", filter.toJson().toString());
                                startActivity(it);
                                getActivity().overridePendingTransition(
                                        R.anim.in_from_right,
                                        R.anim.out_to_left);
                            } else if (item.url != null) {
                                Intent it = new Intent(getActivity(), WebViewActivity.class);
                                it.putExtra("weburl", item.url);
                                it.putExtra("webtitle", "安盾");
                                startActivity(it);
                                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            }
                        }
                    } catch (JSONException e) {
                    }

                }
            });
        }
        // Resets the indicator to the first page, because the page count may have changed.
        bannerIndicator.notifyDataSetChanged();
        bannerIndicator.setCurrentItem(0);
        bannerAdapter.items = bannerViews;
        // Setting the adapter again makes the pager rebuild its pages from the refilled list.
        bannerPager.setAdapter(bannerAdapter);
    }
}
