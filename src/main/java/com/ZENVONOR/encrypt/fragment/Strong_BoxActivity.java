/*
 * Browses the app's internal files directory as a list. show reads one folder into items, sorted,
 * and notifies the FileGridAdapter that shares that list. current records the folder on screen:
 * onResume re-reads it, and back steps to its parent until root is reached. A tap passes a folder
 * to show, or a file's path to EPLMUtiles.openFile.
 */
package com.ZENVONOR.encrypt.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.encrypt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.FileGridAdapter;

/**
 * The strongbox: the app's private folders (files/Picture, Video, Music, Doc, Cad, Zip) that the
 * camera flows, the secure note and "move to strongbox" fill. A folder opens its files; a file
 * opens through EPLMUtiles.openFile (decrypted for viewing when encrypted). Back goes up a level.
 */
public class Strong_BoxActivity extends Activity {
    private static final List<String> FOLDERS = Arrays.asList("Music", "Video", "Picture", "Cad", "Doc", "Zip");
    /**
     * The adapter holds this same list; show rebuilds it in place and then notifies the adapter.
     */
    private final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    private FileGridAdapter adapter;
    private File root;
    private File current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.safebox);
        ListView list = new ListView(this);
        setContentView(list);
        root = getFilesDir();
        adapter = new FileGridAdapter(this, items, R.layout.view_grid_file_item, true);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes items directly, because show rebuilds items and
                // notifies the adapter together.
                File file = (File) items.get(position).get("file");
                if (file.isDirectory()) {
                    show(file);
                } else {
                    EPLMUtiles.openFile(file.getPath(), Strong_BoxActivity.this);
                }
            }
        });
        // This sets current before onResume reads it; since onResume follows onCreate, root is
        // listed twice on the first start.
        show(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        show(current);
    }

    @Override
    public void onBackPressed() {
        // File.equals compares paths, so the parent of a top-level folder equals root, and the
        // next back leaves the screen.
        if (!current.equals(root)) {
            show(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    private void show(File dir) {
        current = dir;
        items.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            // Files sort by path name, so entries within a folder appear in name order.
            Arrays.sort(files);
            for (File f : files) {
                // At root only the six named folders are listed, and all other files and folders
                // are hidden. Below root, everything is listed except names that start with a dot.
                if (dir.equals(root) ? !(f.isDirectory() && FOLDERS.contains(f.getName())) : f.getName().startsWith(".")) continue;
                Map<String, Object> map = new HashMap<String, Object>();
                // "img" selects the row icon; "file" is the entry the click handler reads back.
                map.put("img", f.isDirectory() ? R.drawable.folder : R.drawable.fspfile);
                map.put("file", f);
                items.add(map);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
