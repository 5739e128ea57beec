/*
 * List adapter over the files array that shows each file's name with a plain background and grey
 * text, and the row at selectedPosition with a highlighted background and orange text. The array
 * is filled only by the four-argument constructor or by assigning the public files field; while it
 * is null the list is empty.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class FileListAdapter extends BaseAdapter {
    private Context context;
    public File[] files;
    /**
     * Highlighted row index, starting at the first row.
     */
    private int selectedPosition = 0;
    private int layoutResId=R.layout.view_listview_item;

    private static class ViewHolder {
        TextView name;
        LinearLayout container;
    }

    public FileListAdapter(Context context, String[] objects) {
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getCount() {
        if (files == null)
            return 0;
        return files.length;
    }

    public Object getItem(int position) {
        if (files == null)
            return null;
        return files[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // Row views are inflated once, and their child views are kept in the tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, layoutResId, null);
            holder.name = (TextView) view.findViewById(R.id.item_tv2);
            holder.container = (LinearLayout) view.findViewById(R.id.file_item_ll);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // 设置text值
        holder.name.setText(files[position].getName());
        // 设置相对应的背景
        holder.container.setBackgroundResource(R.mipmap.list_item_bg);
        holder.name.setTextColor(Color.parseColor("#FF666666"));
        // Colours and background are reset for every row before the selected one is restyled,
        // because a recycled row may still carry the highlight.
        if (position == selectedPosition) {
            holder.container.setBackgroundResource(R.mipmap.tab_bg_down);
            holder.name.setTextColor(Color.parseColor("#FFFF8C00"));
        }

        return view;
    }

    /**
     * This constructor only changes the inflated layout, so files stays null.
     */
    public FileListAdapter(Context context, String[] objects,int layoutResId)
    {
        this.context = context;
        this.layoutResId=layoutResId;
    }


    public FileListAdapter(Context context, String[] objects, File[] files,int textViewResourceId)
    {

        this.context = context;
        this.files = files;

    }
}
