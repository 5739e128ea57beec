package com.braneza.BeeFramework.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the list adapters over a data list: a() makes a cell, a(View) its holder,
 * a(int, View, ViewGroup, a_2) fills it.
 */
public abstract class b_2 extends BaseAdapter
{
    /**
     * Holds a cell's views.
     */
    public class a_2
    {
    }

    protected LayoutInflater a;
    protected Context b_4;
    public ArrayList c_3;

    public b_2(Context context, ArrayList data)
    {
        b_4 = context;
        c_3 = data;
        a = LayoutInflater.from(context);
    }

    protected abstract View a(int position, View cellView, ViewGroup parent, a_2 h);

    public abstract View a();

    protected abstract a_2 a(View cellView);

    @Override
    public int getCount()
    {
        return c_3 == null ? 0 : c_3.size();
    }

    @Override
    public Object getItem(int position)
    {
        return c_3.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Reuses the cell with its holder; when filling returns no view the cell itself is shown.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View cell = convertView;
        a_2 holder;
        if (cell == null)
        {
            cell = a();
            holder = a(cell);
            cell.setTag(holder);
        }
        else
        {
            holder = (a_2) cell.getTag();
        }
        View view = a(position, cell, parent, holder);
        return view != null ? view : cell;
    }
}
