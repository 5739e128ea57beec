package com.ZENVONOR.encrypt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.component.GoodItemLargeCell;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;
import com.braneza.BeeFramework.c.b_2;

import java.util.ArrayList;

/**
 * Grid adapter that binds DeviceInfo items into GoodItemLargeCell views inflated by a().
 */
public class GoodItemLargeAdapter extends b_2{

	public GoodItemLargeAdapter(Context context, ArrayList goods) {
        super(context, goods);
	}
	
	@Override
	protected View a(int position, View convertView, ViewGroup parent, a_2 h) {
		DeviceInfo item = (DeviceInfo) c_3.get(position);
		// convertView is assumed to be a GoodItemLargeCell from a(); any other view fails the
		// cast.
		GoodItemLargeCell cell = (GoodItemLargeCell) convertView;
		cell.bindData(item);
        return null;
	}
	
	public int getCount() {
        return c_3.size();
    }

    public Object getItem(int position) {
        // Returns null and id 0 for every row, so callers cannot look items up through these.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    
    public View a(){
    	return a.inflate(R.layout.good_item_large_cell, null);
    }
    
    protected a_2 a(View convertView) {
        return null;
    }

}
