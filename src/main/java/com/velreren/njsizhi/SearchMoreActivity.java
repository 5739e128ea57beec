/*
 * Shows a two-level picker: a list of provinces and, beside it, the cities of the selected
 * province, taken from AppConfig.cityNames by the province's row index. Setup selects row 0 and
 * shows its cities. Each later tap replaces the city adapter and moves the selection marker on the
 * province adapter. The back image closes the screen.
 */
package com.velreren.njsizhi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import adapter.FileGridAdapter;
import adapter.FileListAdapter;
import app.config.AppConfig;

import java.util.List;
import java.util.Map;

public class SearchMoreActivity extends Activity {

	private ListView provinceList;// 省份列表
	private ListView cityList;// 当前城市列表
	private ImageView backButton;// 关闭按钮
	private List<Map<String, Object>> provinceData;// 省级数据
	FileGridAdapter provinceAdapter;// 适配器适配内容
	FileListAdapter cityAdapter;// 适配器适配内容

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);// 绑定页面
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.moreBackButton);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchMoreActivity.this.finish();
			}
		});
		provinceList = (ListView) findViewById(R.id.provinceList);
		cityList = (ListView) findViewById(R.id.cityList);
		
		provinceAdapter = new FileGridAdapter(SearchMoreActivity.this, provinceData);
		provinceAdapter.setSelectedPosition(0);
		provinceList.setAdapter(provinceAdapter);
		ItemClickHandler provinceItemClick = new ItemClickHandler(); // 将listview添加点击事件
		provinceList.setOnItemClickListener(provinceItemClick);
		// Row 0 is marked and its cities shown, so the two lists start in step.
		showCities(AppConfig.cityNames[0]);
	}

	/**
	 * 显示相应省市信息
	 * 
	 * @param cities
	 */
	private void showCities(String[] cities) {
		// A new adapter is built on every call, so the city list is replaced rather than updated
		// in place.
		cityAdapter = new FileListAdapter(SearchMoreActivity.this, cities);// 适配用列表适配内容
		cityList.setAdapter(cityAdapter);
		cityAdapter.notifyDataSetChanged(); // 从新加载
	}

	private class ItemClickHandler implements OnItemClickListener { // 省份的点击事件
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row index is used directly as the cityNames index, so cityNames needs an entry
			// for every province row. For example, tapping row 2 shows cityNames[2] and highlights
			// row 2.
			showCities(AppConfig.cityNames[position]);
			provinceAdapter.setSelectedPosition(position);
			provinceAdapter.notifyDataSetChanged(); // 加载颜色
		}
	}
}
