package com.braneza.BeeFramework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the list adapters over a data list: createCellView() makes a cell, createCellHolder(View) its holder,
 * bindData(int, View, ViewGroup, BeeCellHolder) fills it.
 */
public abstract class BeeBaseAdapter extends BaseAdapter
{
    /**
     * Holds a cell's views.
     */
    public class BeeCellHolder
    {
    }

    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * May be null, and getCount then reports 0.
     */
    public ArrayList dataList;

    public BeeBaseAdapter(Context context, ArrayList data)
    {
        mContext = context;
        dataList = data;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h);

    public abstract View createCellView();

    protected abstract BeeCellHolder createCellHolder(View cellView);

    @Override
    public int getCount()
    {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable across changes to dataList.
        return position;
    }

    /**
     * Reuses the cell with its holder; when filling returns no view the cell itself is shown.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View cell = convertView;
        BeeCellHolder holder;
        if (cell == null)
        {
            // A new cell gets its holder stored as the tag, and reused cells rely on that tag.
            cell = createCellView();
            holder = createCellHolder(cell);
            cell.setTag(holder);
        }
        else
        {
            // A recycled view is taken to come from this adapter and to carry a BeeCellHolder tag.
            holder = (BeeCellHolder) cell.getTag();
        }
        View view = bindData(position, cell, parent, holder);
        return view != null ? view : cell;
    }
}
