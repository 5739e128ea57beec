/*
 * Stand-in for the outside file explorer's FileCategoryActivity (net.micode.fileexplorer), used by
 * TabsFragment as the Files tab's Fragment: it lists the file categories and opens the app's file
 * browser, FilesListActivity, for the one tapped.
 */
package net.micode.fileexplorer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velreren.njsizhi.FilesListActivity;

public class FileCategoryActivity extends Fragment {

    /** FilesListActivity's "type" for each category, in list order. */
    static final String[] TYPES = {"all", "img", "mov", "sound", "doc", "wechat", "qq", "wework", "dingding", "baidu"};
    static final String[] NAMES = {"全部文件", "图片", "视频", "音频", "文档", "微信", "QQ", "企业微信", "钉钉", "百度网盘"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, NAMES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FilesListActivity.class);
                intent.putExtra("type", TYPES[position]);
                startActivity(intent);
            }
        });
        return list;
    }
}
