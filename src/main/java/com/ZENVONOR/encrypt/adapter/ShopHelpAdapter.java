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
import com.braneza.BeeFramework.c.b_2;

/**
 * Adapter for help entries taken from config.items, with every row built by ShopHelpCell.
 */
public class ShopHelpAdapter extends b_2 {
	private ShopConfig config;
	
	
	public ShopHelpAdapter(Context context, ShopConfig config) {
		// config must be non-null, since config.items is read before the field is set.
		super(context, config.items);
		this.config = config;
	}

	@Override
	public int getCount() {
		return c_3.size();
	}
	
	
	@Override
	public int getViewTypeCount()
	{
		// One view type per position, so a recycled view only comes back to the position it was
		// built for; this holds only while there are at most 1000 rows.
		return 1000;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Matches getViewTypeCount: each position is its own type.
		return position;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		// Rows are bound only when first created; a recycled view is returned unchanged, which
		// relies on the one-type-per-position scheme above.
		if (convertView == null) {
			// This cell is inflated but never attached or returned.
			CategorySellingCell cell = (CategorySellingCell) LayoutInflater.from(b_4).inflate(R.layout.category_selling_cell, null);
			ShopHelpCell shopHelpCell = (ShopHelpCell) LayoutInflater.from(b_4).inflate(R.layout.shop_help_cell, null);
			convertView = shopHelpCell;
			ShopHelpInfo item = (ShopHelpInfo) c_3.get(position);
			shopHelpCell.bindData(item, b_4, config.cellOption, position);
			
		}
		return convertView;
	}
	
	
	public View a() {
		return null;
	}
	
	
	
	
	@Override
	protected View a(int position, View convertView, ViewGroup parent, a_2 h) {
		return null;
	}
	
	protected a_2 a(View convertView) {
		return null;
	}
	
	
}
