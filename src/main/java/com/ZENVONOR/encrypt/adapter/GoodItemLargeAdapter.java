package com.ZENVONOR.encrypt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.component.GoodItemLargeCell;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;

import java.util.ArrayList;

/**
 * Grid adapter that binds DeviceInfo items into GoodItemLargeCell views inflated by createCellView().
 */
public class GoodItemLargeAdapter extends BeeBaseAdapter{

	public GoodItemLargeAdapter(Context context, ArrayList goods) {
        super(context, goods);
	}
	
	@Override
	protected View bindData(int position, View convertView, ViewGroup parent, BeeCellHolder h) {
		DeviceInfo item = (DeviceInfo) dataList.get(position);
		// convertView is assumed to be a GoodItemLargeCell from createCellView(); any other view fails the
		// cast.
		GoodItemLargeCell cell = (GoodItemLargeCell) convertView;
		cell.bindData(item);
        return null;
	}
	
	public int getCount() {
        return dataList.size();
    }

    public Object getItem(int position) {
        // Returns null and id 0 for every row, so callers cannot look items up through these.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    
    public View createCellView(){
    	return mInflater.inflate(R.layout.good_item_large_cell, null);
    }
    
    protected BeeCellHolder createCellHolder(View convertView) {
        return null;
    }

}
