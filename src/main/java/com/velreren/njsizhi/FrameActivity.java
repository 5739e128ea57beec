/*
 * Hosts a tabbed screen as an ActivityGroup: the search activity is started inside the local
 * activity manager and its window's root view becomes a page of a ViewPager, while a row of tab
 * layouts selects pages. Tab clicks move the pager and restyle the tabs directly, while swipes
 * reach onPageSelected, which reads the selected page's Integer tag to pick the tab to highlight.
 * Both paths share resetTabStyles, which greys the tracked tabs before the chosen one is coloured.
 * Both also rely on pageViews, the list the pager adapter reads its pages from.
 */
package com.velreren.njsizhi;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class FrameActivity extends ActivityGroup {
	//广播
	public class ReceiverEncrypt extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Logs only when the broadcast's action equals this exact string; any other action is
			// ignored.
			if (intent.getAction().equals("SettingsActivity.handler.login.success")) {
				//登录成功
				Log.e("RTSettings","登录成功！");
			}
		}
	}
	
	// 能滚动的界面
	private ViewPager viewPager;
	// 存放页面
	private List<View> pageViews = new ArrayList<View>();
	// 导航按钮的父布局
	private LinearLayout tabPage0;
	private LinearLayout tabPage1;
	private LinearLayout tabPage2;
	private LinearLayout tabPage3;
	private LinearLayout tabPage4;
	// 图标
	private ImageView iconPage0;
	private ImageView iconPage2;
	private ImageView iconPage3;
	private ImageView iconPage4;
	// 字
	private TextView labelPage0;
	private TextView labelPage2;
	private TextView labelPage3;
	private TextView labelPage4;
	// 搜索页面的视图
	private View searchPageView = null;
	// 页面适配器
	private PagerAdapter adapter = null;
	
	private boolean navigating;
	
	public FrameActivity() {
		//用于延时导航
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				navigating = false;
			}
		};
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, as Android requires, and initViews
		// must follow setContentView because its findViewById lookups need the inflated frame
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frame);// 对应的xml布局
		initViews();// 初始化视图

	}

	/**
	 * 重设标签的样式，相当于初始化。 这是用来标明当前界面的。是用来减少重复的，几个部分重复。
	 */
	private void resetTabStyles() {
		// Each reset returns the four tracked icons to their normal drawables and their labels to
		// grey; callers apply the highlight afterwards, otherwise the previously selected tab
		// would keep its colour.
		iconPage0.setImageResource(R.drawable.tab_home_search);
		iconPage2.setImageResource(R.drawable.tab_home_more);
		iconPage3.setImageResource(R.drawable.tab_home_person);
		iconPage4.setImageResource(R.drawable.tab_home_shop);

		labelPage0.setTextColor(this.getResources().getColor( R.color.dimgrey));//灰色
		labelPage2.setTextColor(this.getResources().getColor( R.color.dimgrey));
		labelPage3.setTextColor(this.getResources().getColor( R.color.dimgrey));
		labelPage4.setTextColor(this.getResources().getColor( R.color.dimgrey));
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabPage0 = (LinearLayout) findViewById(R.id.tabPage0);
		tabPage1 = (LinearLayout) findViewById(R.id.tabPage1);
		tabPage2 = (LinearLayout) findViewById(R.id.tabPage2);
		tabPage3 = (LinearLayout) findViewById(R.id.tabPage3);
		tabPage4 = (LinearLayout) findViewById(R.id.tabPage4);

		iconPage0 = (ImageView) findViewById(R.id.iconPage0);
		// Tab 1's icon and label are looked up as locals only, so no styling code ever reaches
		// them.
		ImageView iconPage1 = (ImageView) findViewById(R.id.iconPage1);
		iconPage2 = (ImageView) findViewById(R.id.iconPage2);
		iconPage3 = (ImageView) findViewById(R.id.iconPage3);
		iconPage4 = (ImageView) findViewById(R.id.iconPage4);

		labelPage0 = (TextView) findViewById(R.id.labelPage0);
		TextView labelPage1 = (TextView) findViewById(R.id.labelPage1);
		labelPage2 = (TextView) findViewById(R.id.labelPage2);
		labelPage3 = (TextView) findViewById(R.id.labelPage3);
		labelPage4 = (TextView) findViewById(R.id.labelPage4);

		// Filling pageViews before setAdapter lets the pager see the page on its first layout;
		// adding pages later would also need notifyDataSetChanged on the adapter.
		addSearchPage();// 加载intent的页面到普通view

		adapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Identity comparison works because instantiateItem returns the page view itself
				// as the key object.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return pageViews.size();// 有多少页面
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Only detaches the view from the pager; it stays in pageViews and is re-added by
				// instantiateItem when its position returns.
				container.removeView(pageViews.get(position));// 删除页卡
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {// 这个方法用来实例化页卡
				View page = pageViews.get(position);
				container.addView(page);// 添加页卡
				return page;
			}
		};
		viewPager.setAdapter(adapter);// 设置适配器

		// One listener serves all five tabs and branches on the clicked view's id.
		TabClickListener listener = new TabClickListener();
		tabPage0.setOnClickListener(listener);
		tabPage1.setOnClickListener(listener);
		tabPage2.setOnClickListener(listener);
		tabPage3.setOnClickListener(listener);
		tabPage4.setOnClickListener(listener);

		//用来监听手势滑动
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				resetTabStyles();
				// 设置点中后的显示模式。
				int currentPage = (Integer) pageViews.get(position).getTag();// 获取当前的页面
				if (currentPage == 0) {
					iconPage0.setImageResource(R.drawable.tab_home_search_down);
					labelPage0.setTextColor(Color .parseColor("#FF8C00"));
				} else if (currentPage == 2) {
					iconPage2.setImageResource(R.drawable.tab_home_more_down);
					labelPage2.setTextColor(Color.parseColor("#FF8C00"));
				} else if (currentPage == 3) {
					iconPage3.setImageResource(R.drawable.tab_home_person_down);
					labelPage3.setTextColor(Color.parseColor("#FF8C00"));
				} else if (currentPage == 4) {
					iconPage4.setImageResource(R.drawable.tab_home_shop_down);
					labelPage4.setTextColor(Color.parseColor("#FF8C00"));
				}
			}
		});
	}

	/**
	 * 这个是默认的启动界面
	 */
	private void addSearchPage() {
		// 直接跳转 让activity显示到 viewpage上
		searchPageView = getLocalActivityManager().startActivity("search",
				new Intent(this, SearchActivity.class)).getDecorView();
		// Tag 0 ties this page to tab 0 in onPageSelected.
		searchPageView.setTag(0);
		pageViews.add(searchPageView);
	}

	/**
	 * UI点击事件 设置点击事件监听器
	 * 
	 */
	private class TabClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Each case moves the pager, resets all tab styles, then highlights the clicked tab;
			// the reset must come first or the old highlight would remain. tabPage1 has no case,
			// so clicking it does nothing.
			switch (v.getId()) {
			case R.id.tabPage0:
				viewPager.setCurrentItem(0);
				resetTabStyles();
				iconPage0.setImageResource(R.drawable.tab_home_search_down);
				labelPage0.setTextColor(Color.parseColor("#FF8C00"));
				break;
			case R.id.tabPage2:
				viewPager.setCurrentItem(2);
				resetTabStyles();
				iconPage2.setImageResource(R.drawable.tab_home_more_down);
				labelPage2.setTextColor(Color .parseColor("#FF8C00"));
				break;
			case R.id.tabPage3:
				viewPager.setCurrentItem(3);
				resetTabStyles();
				iconPage3.setImageResource(R.drawable.tab_home_person_down);
				labelPage3.setTextColor(Color .parseColor("#FF8C00"));
				break;
			case R.id.tabPage4:
				viewPager.setCurrentItem(4);
				resetTabStyles();
				iconPage4.setImageResource(R.drawable.tab_home_shop_down);
				labelPage4.setTextColor(Color .parseColor("#FF8C00"));
				break;
			}
		}
	}
}
