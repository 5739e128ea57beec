/*
 * Lists equipment search results in an XListView with pull-to-refresh and load-more, using an
 * EquipmentSearch data manager that reports back through OnMessageResponse. onCreate reads an
 * optional JSON filter from the launching intent, sets the list search type and starts the first
 * refresh. onRefresh and onLoadMore set isRefreshing before asking for the first or next page, and
 * setContent reads that flag to decide whether to rebuild the adapter or update it in place. The
 * filter button opens B1_FilterActivity with the current filter as JSON, and its result is merged
 * into filterParams before a new refresh.
 */
package com.ZENVONOR.encrypt.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.net.http.HttpResponse2;

import com.ZENVONOR.encrypt.adapter.GoodItemLargeAdapter;
import com.ZENVONOR.encrypt.adapter.ProductAdapter;
import com.ZENVONOR.encrypt.api.EquipmentSearch;
import com.ZENVONOR.encrypt.protocol.PaginatedResponse;
import com.ZENVONOR.encrypt.protocol.ProductFilter;
import com.external.maxwin.view.XListView;
import com.github.barteksc.pdfviewer.R;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/*增加筛选栏*/
public class B1_ProductListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener, View.OnClickListener
{
	public static final String TITLE = "title";
	/**
	 * Carries a ProductFilter serialized as a JSON string, both into this screen and back from the
	 * filter screen.
	 */
	public static final String FILTER = "filter";
	public static final String CATEGORY_ID = "category_id";
	public static final String KEYWORD = "keyword";

	private ImageView backButton;
	private SharedPreferences userPrefs;
	private EquipmentSearch productDataManager;
	private ProductAdapter productAdapter;
	private GoodItemLargeAdapter alternateAdapter;
	private BeeBaseAdapter currentAdapter;

	public String predefine_category_id;
	private XListView listView;

	/**
	 * True while the pending request replaces the list (first load or pull-to-refresh) and false
	 * for a load-more page; setContent reads it when the response arrives.
	 */
	private boolean isRefreshing = true;

	private ImageView emptyImage;
	private View emptyView;

	/**
	 * One filter object is shared by refresh, load-more and the filter screen, and
	 * onActivityResult changes it in place.
	 */
	ProductFilter filterParams = new ProductFilter();
	private Button filterButton;
	private View filterBarLayout;

	public static final int PRICE_DESC_INT = 1;
	public static final int PRICE_ASC_INT = 2;
	public static final int IS_HOT = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);

		filterButton = (Button) findViewById(R.id.filter_button);
		filterBarLayout = findViewById(R.id.filter_bar);

		filterButton.setOnClickListener(this);
		filterBarLayout.setOnClickListener(this);

		LinearLayout contentView = (LinearLayout) findViewById(R.id.contentview);
		final ViewTreeObserver observer = contentView.getViewTreeObserver();
		if (observer != null)
		{
			final LinearLayout finalContentView = contentView;
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					// 得到根视图的高度减头部高度，表示软键盘和底部的高度
					int dis = finalContentView.getRootView().getHeight() - finalContentView.getHeight() - 100;
					// With a 1920 px root and a 1700 px content view, dis is 120, so the filter
					// bar shows and the button hides; with a 1820 px content view, dis is 0 and
					// the reverse holds.
					if (dis > 0)
					{
						// 软键盘被frame展开，弹出了软键盘
						filterBarLayout.setVisibility(View.VISIBLE);
						filterButton.setVisibility(View.GONE);
					}
					else
					{
						// 软键盘被frame关闭，关闭了软键盘
						filterBarLayout.setVisibility(View.INVISIBLE);
						filterButton.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);

		backButton = (ImageView) findViewById(R.id.product_list_back_button);
		backButton.setOnClickListener(new View.OnClickListener()
		{

					@Override
					public void onClick(View v)
					{
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				});

		emptyImage = (ImageView) findViewById(R.id.listview_empty_image);
		emptyView = findViewById(R.id.empty_page);

		listView = (XListView) findViewById(R.id.product_list);
		listView.setPullLoadEnable(true);
		listView.setRefreshTime();
		listView.setXListViewListener(this, 1);

		productDataManager = new EquipmentSearch(this);

		Intent intent = getIntent();
		String productFilter = intent.getStringExtra(FILTER);
		if (productFilter != null)
		{
			JSONObject json;
			try
			{
				// If the string is not valid JSON, the default ProductFilter from the field
				// initializer stays in use.
				json = new JSONObject(productFilter);
				filterParams = new ProductFilter();
				filterParams.fromJson(json);
				filterParams.searchType = EquipmentSearch.DEFAULT_TYPE;
				if (filterParams.categoryId != null)
				{
					// Kept so the filter screen can be told which category this list was opened
					// with.
					predefine_category_id = filterParams.categoryId;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		productDataManager.addResponseListener(this);

		alternateAdapter = new GoodItemLargeAdapter(this, productDataManager.equipments);

		isRefreshing = true;

		getBaseContext().getResources().getColorStateList(R.color.filter_text_color);

		// Whatever type the intent filter set, including DEFAULT_TYPE above, is replaced here, so
		// the first request is a list search.
		filterParams.searchType = EquipmentSearch.LIST_TYPE;
		productDataManager.refresh(filterParams);
	}

	public void setContent()
	{
		// On an empty first response, no adapter is created, so the next response takes this
		// branch again. Once an adapter exists, the empty page is not shown again.
		if (productAdapter == null)
		{
			if (productDataManager.equipments.size() == 0)
			{
				emptyImage.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
			else
			{
				emptyImage.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				productAdapter = new ProductAdapter(this, productDataManager.equipments);
				listView.setAdapter(productAdapter);
			}
		}
		else if (isRefreshing)
		{
			// currentAdapter is never assigned, so this comparison holds only if
			// alternateAdapter is also null.
			if (currentAdapter == alternateAdapter)
			{
				listView.setAdapter(alternateAdapter);
			}
			else
			{

				productAdapter = new ProductAdapter(this, productDataManager.equipments);

				listView.setAdapter(productAdapter);
			}
		}
		else
		{
			// Load-more keeps the existing adapter and only rebinds and notifies it, so the list
			// is not reset.
			productAdapter.dataList = productDataManager.equipments;
			productAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject json, HttpResponse2 responseStatus)
			throws JSONException

	{
		// Responses for other URLs are ignored. Both indicators are stopped because either a
		// refresh or a load-more may have been in progress.
		if (url.endsWith("/search_equipment"))
		{

			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime();

			setContent();

			PaginatedResponse pagination = new PaginatedResponse();

			pagination.fromJson(json.optJSONObject("paginated"));
			// A "more" value of 0 turns off pull-to-load; any other value turns it back on.
			if (pagination.more == 0)
			{
				listView.setPullLoadEnable(false);
			}
			else
			{
				listView.setPullLoadEnable(true);
			}
		}
	}

	@Override
	public void onRefresh(int id)
	{

		isRefreshing = true;
		productDataManager.refresh(filterParams);

	}

	@Override
	public void onLoadMore(int id)
	{
		isRefreshing = false;
		productDataManager.loadMore(filterParams);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Request code 1 matches the call in onClick; the result code is not checked, so any
		// returned intent with data is merged.
		if (requestCode == 1 && data != null)
		{

			String productFilter = data.getStringExtra(B1_ProductListActivity.FILTER);
			if (productFilter != null)
			{
				JSONObject json;
				try
				{
					json = new JSONObject(productFilter);

					ProductFilter otherFilterParams = new ProductFilter();
					otherFilterParams.fromJson(json);

					// Only category, filter and the picked device are merged; searchType and other
					// current settings are kept.
					filterParams.categoryId = otherFilterParams.categoryId;
					filterParams.filterValue = otherFilterParams.filterValue;
					filterParams.filterType = otherFilterParams.filterType;
					filterParams.selectedId = otherFilterParams.selectedId;

					// isRefreshing keeps its last value here. After a load-more, the new results
					// are therefore pushed into the existing adapter instead of a new one.
					productDataManager.refresh(filterParams);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			// Back finishes the screen; every other key takes the default handling (volume and the rest).
			return false;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.filter_button)
		{
			Intent intent = new Intent(B1_ProductListActivity.this, B1_FilterActivity.class);

			try
			{
				// If serialization throws, the filter screen opens with neither extra set.
				intent.putExtra(B1_ProductListActivity.FILTER, filterParams.toJson().toString());
				if (predefine_category_id != null)
				{

					intent.putExtra("predefine_category_id", predefine_category_id);
				}

			}
			catch (JSONException e)
			{
			}

			// The reply comes back through onActivityResult with this request code.
			startActivityForResult(intent, 1);
		}
	}
}
