package com.ZENVONOR.encrypt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.api.HomeDataModel;
import com.ZENVONOR.encrypt.component.ERP_CategorySellingCell;
import com.ZENVONOR.encrypt.protocol.CategoryItem;

/**
 * The ERP home's list: one ERP_CategorySellingCell per groups entry of the model. Like the device
 * list it leaves its model in homeDataLoader, where the person picker (B1_FilterActivity, "erp")
 * finds the people to send to.
 */
public class HomeListAdapter extends DeviceListAdapter {

	public HomeListAdapter(Context context, HomeDataModel dataModel) {
		// The model goes in as the loader, so its groups list backs the rows and homeDataLoader
		// points at the model.
		super(context, dataModel);
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
		// Uses its own cell layout, whose root must be an ERP_CategorySellingCell.
		ERP_CategorySellingCell cell = (ERP_CategorySellingCell) cellView;
		cell.setItem((CategoryItem) dataList.get(position));
		return null;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.erp_category_selling_cell, null);
	}
}
