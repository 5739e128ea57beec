/*
 * Feeds a list or grid from the DeviceInfo items held by BeeBaseAdapter and shows each in a cell
 * inflated from the alt large-item layout. createCellView() supplies the cell, and bindData()
 * casts it and hands the item over for the cell to fill itself.
 */
package com.ZENVONOR.encrypt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.component.I1_GoodItemLargeCell;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;

import java.util.ArrayList;

public class AltGoodItemLargeAdapter extends BeeBaseAdapter{

	public AltGoodItemLargeAdapter(Context context, ArrayList goods) {
        super(context, goods);
	}
	
	@Override
	protected View bindData(int position, View convertView, ViewGroup parent, BeeCellHolder h) {
		DeviceInfo item = (DeviceInfo) dataList.get(position);
		// convertView is assumed to come from createCellView(); a different view type fails this cast.
		I1_GoodItemLargeCell cell = (I1_GoodItemLargeCell) convertView;
		cell.bindData(item);
        return null;
	}
	
	public int getCount() {
        // The count follows dataList directly, so an empty list shows no cells.
        return dataList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    
    public View createCellView(){
    	// Inflated with no parent, so the layout root's params are dropped until the list attaches
    	// the cell.
    	return mInflater.inflate(R.layout.alt_good_item_large_cell, null);
    }
    
    protected BeeCellHolder createCellHolder(View convertView) {
        return null;
    }

}
