/*
 * Lists the help items of a ShopConfig, turning each ShopHelpInfo into a ShopHelpCell bound with
 * the config's cell option and its position. getView() is overridden directly, so the
 * BeeBaseAdapter hooks here just return null.
 */
package com.ZENVONOR.encrypt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.api.ShopConfig;
import com.ZENVONOR.encrypt.component.CategorySellingCell;
import com.ZENVONOR.encrypt.component.ShopHelpCell;
import com.ZENVONOR.encrypt.protocol.ShopHelpInfo;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;

public class ShopHelpAdapter extends BeeBaseAdapter {
	private ShopConfig config;
	
	
	public ShopHelpAdapter(Context context, ShopConfig config) {
		super(context, config.items);
		this.config = config;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}
	
	
	@Override
	public int getViewTypeCount()
	{
		// Because getItemViewType() returns the position, each row is its own view type, so a
		// recycled convertView only comes back for the row it was built for.
		return 1000;
	}

	@Override
	public int getItemViewType(int position)
	{
		return position;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		// Binding happens only when a cell is made; a recycled view for the same position is
		// returned as it is, already holding that row's data.
		if (convertView == null) {
			CategorySellingCell cell = (CategorySellingCell) LayoutInflater.from(mContext).inflate(R.layout.category_selling_cell, null);
			ShopHelpCell shopHelpCell = (ShopHelpCell) LayoutInflater.from(mContext).inflate(R.layout.shop_help_cell, null);
			convertView = shopHelpCell;
			ShopHelpInfo item = (ShopHelpInfo) dataList.get(position);
			shopHelpCell.bindData(item, mContext, config.cellOption, position);
			
		}
		return convertView;
	}
	
	
	public View createCellView() {
		return null;
	}
	
	
	
	
	@Override
	protected View bindData(int position, View convertView, ViewGroup parent, BeeCellHolder h) {
		return null;
	}
	
	protected BeeCellHolder createCellHolder(View convertView) {
		return null;
	}
	
	
}
