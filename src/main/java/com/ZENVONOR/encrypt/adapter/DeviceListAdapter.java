package com.ZENVONOR.encrypt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.api.HomeDataLoader2;
import com.ZENVONOR.encrypt.component.CategorySellingCell;
import com.ZENVONOR.encrypt.protocol.CategoryItem;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;

/**
 * Device list of the home screens: one CategorySellingCell per equipments entry of the loader.
 * The loader last shown is kept in homeDataLoader for the device picker (B1_FilterActivity).
 */
public class DeviceListAdapter extends BeeBaseAdapter {

	/**
	 * Static, so each new adapter, a HomeListAdapter included, replaces the loader seen here.
	 */
	public static HomeDataLoader2 homeDataLoader;

	public DeviceListAdapter(Context context, HomeDataLoader2 dataLoader) {
		// The loader refills this same list, so new data shows on notify without a new adapter.
		super(context, dataLoader.equipments);
		homeDataLoader = dataLoader;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
		// The cell layout's root must be a CategorySellingCell, or this cast throws.
		CategorySellingCell cell = (CategorySellingCell) cellView;
		cell.setItem((CategoryItem) dataList.get(position));
		return null;
	}

	@Override
	public View createCellView() {
		// Inflated with no parent, so the layout params on the cell's root are not applied.
		return mInflater.inflate(R.layout.category_selling_cell, null);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		return new BeeCellHolder();
	}
}
