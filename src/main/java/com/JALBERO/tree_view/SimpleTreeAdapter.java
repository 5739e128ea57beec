/*
 * Tree list adapter that draws each Node as a row with its own icon, its name and a suffix icon
 * loaded from the assets path "ico/<number>.bmp". The number comes from the node's relation kind,
 * found in EPLMMainActivity.relaTreeChildrenModel.relaTreeChildren_PC_list at the node's objKind
 * index. For kind 4 the number comes from the file name's extension, and for kind 1 from the
 * expand level given at construction. Row views are reused through convertView with a tagged
 * ViewHolder.
 */
package com.JALBERO.tree_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.JALBERO.tree.bean.Node;
import com.JALBERO.tree.bean.TreeListViewAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    private  Context mContext;
    /**
     * Copy of the constructor's expand level; 3, 2 or any other value picks the suffix icon for
     * relation kind 1.
     */
    private  int defaultExpandLevelPmOrPdm;
    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        mContext = context;
        defaultExpandLevelPmOrPdm = defaultExpandLevel;
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A view is inflated only when none is offered for reuse; the tagged holder lets reused
        // views skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);

            viewHolder.suffixIcon = (ImageView) convertView.findViewById(R.id.suffix_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.title);
            viewHolder.button = (ImageView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // objKind is used as a list index, so it must be within the list's size or get throws
        // IndexOutOfBoundsException.
        int relaKind = EPLMMainActivity.relaTreeChildrenModel.relaTreeChildren_PC_list.get(node.getObjKind()).relaKind;

        // An icon id of -1 means no icon; INVISIBLE keeps the icon's space in the row.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }

        int imgFileId = 0; // 图标信息

        // Example: relation kind 1 with expand level 3 gives 3000, so "ico/3000.bmp" is loaded;
        // level 2 gives 30000 and any other level gives 3.
        if (relaKind == 1) {
            if(defaultExpandLevelPmOrPdm==3)
            {imgFileId = 3000;}
            else if(defaultExpandLevelPmOrPdm==2){imgFileId = 30000;}
            else{imgFileId = 3;}
        } else if (relaKind == 2) {
            imgFileId = 5;
        } else if (relaKind == 3) {
            imgFileId = 6;
        } else if (relaKind == 3) {
            imgFileId = 6;
        } else if (relaKind == 4) {
            // Substring tests run in order and the first match wins: "plan.docx" matches ".doc"
            // and gives 119, and "a.crt.txt" hits ".txt" before "crt" and gives 129. Only the
            // three SolidWorks extensions are also tested in upper case, so "PHOTO.JPG" matches
            // nothing and gives 0. "crt" is tested without a dot, so any name containing it that
            // passed the earlier tests gives 888.
            if (node.getName().indexOf(".bmp") >= 0 || node.getName().indexOf(".gif") >= 0) {
                imgFileId = 69;
            } else if (node.getName().indexOf(".jpg") >= 0 || node.getName().indexOf(".png") >= 0) {
                imgFileId = 79;
            } else if (node.getName().indexOf(".xls") >= 0) {
                imgFileId = 89;
            } else if (node.getName().indexOf(".pdf") >= 0) {
                imgFileId = 99;
            } else if (node.getName().indexOf(".ppt") >= 0) {//ppt
                imgFileId = 109;
            } else if (node.getName().indexOf(".doc") >= 0) {
                imgFileId = 119;
            } else if (node.getName().indexOf(".sldprt") >= 0 || node.getName().indexOf(".SLDPRT") >= 0) {
                imgFileId = 39;
            } else if (node.getName().indexOf(".sldasm") >= 0 || node.getName().indexOf(".SLDASM") >= 0) {
                imgFileId = 49;
            } else if (node.getName().indexOf(".slddrw") >= 0 || node.getName().indexOf(".SLDDRW") >= 0) {
                imgFileId = 59;
            } else if (node.getName().indexOf(".txt") >= 0) {
                imgFileId = 129;
            } else if (node.getName().indexOf(".dwg") >= 0) {
                imgFileId = 139;
            } else if (node.getName().indexOf(".bomxls") >= 0) {
                imgFileId = 169;
            } else if (node.getName().indexOf("crt") >= 0) {
                imgFileId = 888;
            }else if (node.getName().indexOf(".mp4") >= 0) {
                imgFileId = 889;
            } else {
                imgFileId = 0; // 图标信息
            }

        } else if (relaKind == 1109) {
            imgFileId = 419;
        }
        else
        {
            imgFileId = 0;
        }

        // A separate test after the chain: kind 1110 first falls to the final else and gets 0,
        // then 0 is replaced here by 429.
        if (relaKind == 1110) {
            imgFileId = 429;
        }

        viewHolder.suffixIcon.setVisibility(View.VISIBLE);
        InputStream inputStream=null;
        try {
            // Example: number 89 opens "ico/89.bmp". If opening fails, inputStream stays null,
            // decodeStream returns null and the suffix icon shows no image.
            inputStream=mContext.getAssets().open("ico/"+imgFileId+".bmp");

        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap= BitmapFactory.decodeStream(inputStream);
        viewHolder.suffixIcon.setImageBitmap(bitmap);

        viewHolder.label.setText(node.getName());

        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;
        ImageView button;
        ImageView suffixIcon;
    }

}
