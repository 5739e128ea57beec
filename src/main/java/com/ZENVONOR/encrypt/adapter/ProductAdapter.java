/*
 * Groups a flat DeviceInfo list into ListView rows of four. getCount rounds the row count up,
 * getItem slices out the entries for one row, and getView hands that slice to a recycled or newly
 * inflated TwoGoodItemCell.
 */
package com.ZENVONOR.encrypt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.component.TwoGoodItemCell;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Policy switch list: each row is a TwoGoodItemCell showing up to four entries of dataList.
 */
public class ProductAdapter extends BaseAdapter {

	private static final int PER_ROW = 4;

	public ArrayList<DeviceInfo> dataList;
	private LayoutInflater inflater;

	public ProductAdapter(Context context, ArrayList<DeviceInfo> dataList) {
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// 5 entries give 2 rows, the second holding one entry.
		return (dataList.size() + PER_ROW - 1) / PER_ROW;
	}

	@Override
	public Object getItem(int position) {
		int start = position * PER_ROW;
		// For 5 entries, position 1 gives start 4 and end min(8, 5) = 5, so subList(4, 5) holds a
		// single entry.
		return dataList.subList(start, Math.min(start + PER_ROW, dataList.size()));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; setItems then replaces its contents with this row's
		// entries.
		TwoGoodItemCell cell = (TwoGoodItemCell) convertView;
		if (cell == null) {
			cell = (TwoGoodItemCell) inflater.inflate(R.layout.two_good_item_cell, null);
		}
		cell.setItems((List<DeviceInfo>) getItem(position));
		return cell;
	}
}
