/*
 * Shows a list of ListEntry items as rows that display each entry's title, using the view-holder
 * pattern. A new row is inflated and its TextView is cached in the row's tag, and recycled rows
 * reuse that tag instead of searching again.
 */
package com.ZENVONOR.encrypt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.protocol.ListEntry;

import java.util.List;

public class ItemListAdapter extends BaseAdapter {
	private List<ListEntry> items;
	private LayoutInflater inflater;

	public ItemListAdapter(Context context, List<ListEntry> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id does not stay with its entry when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = inflater.inflate(R.layout.item_list_convertview, null);
			holder.textView = (TextView) convertView.findViewById(R.id.itemType);
			convertView.setTag(holder);
		} else {
			// Recycled rows must have been created here, since the tag is cast to ItemHolder.
			holder = (ItemHolder) convertView.getTag();
		}
		holder.textView.setText(items.get(position).title);
		return convertView;
	}

	class ItemHolder {
		private TextView textView;
	}

}
