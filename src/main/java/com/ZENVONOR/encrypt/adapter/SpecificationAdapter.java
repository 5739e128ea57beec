/*
 * Binds SpecificationItem entries from the BeeBaseAdapter data list into cells inflated from
 * specification_cell. createCellView() makes a cell, bindData() fills it through
 * SpecificationCell.bindData() and returns it, and no cell holder is used.
 */
package com.ZENVONOR.encrypt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.component.SpecificationCell;
import com.ZENVONOR.encrypt.protocol.SpecificationItem;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;

import java.util.ArrayList;

public class SpecificationAdapter extends BeeBaseAdapter{
	
	private Context context;

	public SpecificationAdapter(Context context, ArrayList goods) {
        super(context, goods);
        // Kept separately so createCellView() can build its own inflater from this context.
        this.context = context;
	}
	
	@Override
	protected View bindData(int position, View convertView, ViewGroup parent, BeeCellHolder h) {
		SpecificationItem item = (SpecificationItem) dataList.get(position);
		// Requires convertView to be the specification_cell layout created by createCellView().
		SpecificationCell cell = (SpecificationCell) convertView;
		cell.bindData(item);
        // Returns the bound cell itself rather than null.
        return cell;
	}
    
    public View createCellView(){
    	LayoutInflater inflater = LayoutInflater.from(context);
    	// Inflated without a parent, so the root's layout params are dropped until the list
    	// attaches the cell.
    	return inflater.inflate(R.layout.specification_cell, null);
    }
    
    protected BeeCellHolder createCellHolder(View convertView) {
        return null;
    }

}
