/*
 * Lists the articles of one help section and opens an article when one is tapped. The caller
 * passes a JSON string in the "data" extra whose "data" array holds the sections, plus a
 * "position" extra that picks one of them. Each array element becomes a ShopHelpInfo through
 * fromJson. The chosen section supplies the title and the entries that ItemListAdapter shows. A
 * tap sends the entry's article ID, parsed to an int, and its title to HelpWebActivity.
 */
package com.ZENVONOR.encrypt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.adapter.ItemListAdapter;
import com.ZENVONOR.encrypt.protocol.ListEntry;
import com.ZENVONOR.encrypt.protocol.ShopHelpInfo;
import com.braneza.BeeFramework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class G1_HelpActivity extends BaseActivity {
    private ImageView backButton;
    private ListView listView;
    private ItemListAdapter adapter;
    private TextView titleView;
    /**
     * Filled from the intent extra. It stays empty when the extra is missing or its array is
     * empty.
     */
    private List<ShopHelpInfo> sections = new ArrayList<ShopHelpInfo>();
    private List<ListEntry> items = new ArrayList<ListEntry>();

    /**
     * Index into sections taken from the intent; defaults to 0.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.g1_help_layout);
        titleView = (TextView)findViewById(R.id.title_label);
        backButton = (ImageView) findViewById(R.id.title_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        position = intent.getIntExtra("position", 0);

        // A null or empty extra skips parsing altogether.
        if (data != null && data.length() > 0) {
            try {
                JSONObject jo = new JSONObject(data);
                JSONArray array = jo.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    sections.clear();
                    for (int i = 0; i < array.length(); i++) {
                        jo = array.getJSONObject(i);
                        ShopHelpInfo temp = new ShopHelpInfo();
                        temp.fromJson(jo);
                        sections.add(temp);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Needs more than position sections. For example, a missing extra leaves sections empty,
        // and get(0) then throws IndexOutOfBoundsException.
        items = sections.get(position).entries;
        titleView.setText(sections.get(position).title);

        listView = (ListView) findViewById(R.id.help_item_list);
        adapter = new ItemListAdapter(this, items);
        listView.setAdapter(adapter);

        // A section with no entries hides the list.
        if(items.size() == 0){
            listView.setVisibility(View.GONE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(G1_HelpActivity.this, HelpWebActivity.class);
                intent.putExtra("id", Integer.parseInt(items.get(position).articleId));
                intent.putExtra("title", items.get(position).title);
                startActivity(intent);
            }
        });
    }

}
