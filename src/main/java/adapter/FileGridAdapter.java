/*
 * Grid adapter that shows one cell per map in items, reading a File under "file" for the label
 * and, when images are on, an "img" value for the icon. A cell's icon comes from a drawable
 * resource id if "img" parses as an integer, and otherwise from a 64x64 video or image thumbnail
 * of that path. The cell at selectedPosition gets a highlighted background, and callers change it
 * with setSelectedPosition and then refresh the grid.
 */
package adapter;

import android.content.Context;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JALBERO.EPLMUtiles;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FileGridAdapter extends BaseAdapter {
    public File file;
    private Context context;
    public List<Map<String, Object>> items;
    /**
     * Index of the highlighted cell; it starts at 0, so the first cell is highlighted until this
     * is changed.
     */
    private int selectedPosition = 0;
    private boolean showImages=true;//是否展示图片
    private int layoutResId=R.layout.view_grid_file_item;

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        LinearLayout container;
    }

    public FileGridAdapter(Context context, List<Map<String, Object>> objects) {
        this.context = context;
        items = objects;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    public Object getItem(int position) {
        if (items == null)
            return null;
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // Child views are looked up only when a new cell is inflated; recycled cells reuse the
        // holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, layoutResId, null);
            holder.name = (TextView) view.findViewById(R.id.item_tv);
            holder.icon = (ImageView) view.findViewById(R.id.item_img);
            holder.container = (LinearLayout) view.findViewById(R.id.item_ll);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (showImages){//显示图片
            String filePath=items.get(position).get("img").toString();
            try {
                // A numeric string such as "123" is used directly as a drawable resource id, while
                // a file path fails parseInt and falls through to the thumbnail branch.
                holder.icon.setImageResource(Integer.parseInt(filePath));
            } catch (Exception e) {
                try {
                    // If classification or thumbnailing throws, the icon keeps whatever it showed
                    // before.
                    if (EPLMUtiles.classifyFileType(filePath).equals("Video")) {
                        holder.icon.setImageBitmap(EPLMUtiles.getVideoThumbnail(filePath, 64, 64, MediaStore.Video.Thumbnails.MICRO_KIND));
                    } else {
                        holder.icon.setImageBitmap(EPLMUtiles.getImageThumbnail(filePath, 64, 64));
                    }
                } catch (Exception e2) {
                }
            }

        }
        File file=(File)items.get(position).get("file");
        holder.name.setText(file.getName());
        // 设置相对应的背景
        holder.container.setBackgroundResource(R.mipmap.gridview_item_bg);
        // The default background is set first on every call, so a recycled cell that was
        // highlighted is reset before only the selected cell is re-highlighted.
        if (position == selectedPosition) {
            holder.container.setBackgroundResource(R.mipmap.taskbar_tab_bg_down);
        }
        return view;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public FileGridAdapter(Context context, List<Map<String,Object>> objects, int layoutResId,boolean showImages)
    {
        this.context = context;
        items = objects;
        this.layoutResId=layoutResId;
        this.showImages=showImages;
    }
}
