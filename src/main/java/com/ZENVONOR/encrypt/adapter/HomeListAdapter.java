package com.ZENVONOR.encrypt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.api.HomeDataModel;
import com.ZENVONOR.encrypt.component.ERP_CategorySellingCell;
import com.ZENVONOR.encrypt.protocol.CategoryItem;
import com.braneza.BeeFramework.c.b_2;

/**
 * Dispatch list of the ERP home: one ERP_CategorySellingCell per groups entry of the model.
 */
public class HomeListAdapter extends b_2 {

	public HomeListAdapter(Context context, HomeDataModel dataModel) {
		// The model refills this same list on reload.
		super(context, dataModel.groups);
	}

	@Override
	protected View a(int position, View cellView, ViewGroup parent, a_2 h) {
		ERP_CategorySellingCell cell = (ERP_CategorySellingCell) cellView;
		cell.setItem((CategoryItem) c_3.get(position));
		return null;
	}

	@Override
	public View a() {
		return a.inflate(R.layout.erp_category_selling_cell, null);
	}

	@Override
	protected a_2 a(View cellView) {
		return new a_2();
	}
}
