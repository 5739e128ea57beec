/*
 * Shows a list of shop help entries loaded by a ShopConfig. onCreate starts the load with this
 * screen as listener, then gives the same ShopConfig to a ShopHelpAdapter. When a reply whose URL
 * ends in "/shopHelp" arrives, OnMessageResponse calls notifyDataSetChanged so the list redraws.
 */
package com.ZENVONOR.encrypt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.http.HttpResponse2;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.adapter.ShopHelpAdapter;
import com.ZENVONOR.encrypt.api.ShopConfig;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONObject;

public class G2_InfoActivity extends BaseActivity implements BusinessResponse {

    private ImageView backButton;
    private TextView titleView;

    ListView listView;

    ShopHelpAdapter adapter;

    ShopConfig shopConfig;

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  HttpResponse2 hr) {
        // Only "/shopHelp" replies refresh the list. No data is handed over here; the call only
        // signals that the ShopConfig given to the adapter has changed.
        if(url.endsWith("/shopHelp")){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.g2_info_layout);

        listView = (ListView) findViewById(R.id.shop_help_list);

        shopConfig = new ShopConfig(this);
        shopConfig.addResponseListener(this);
        shopConfig.load();
        // The adapter receives the same ShopConfig that is loading, not data taken from a reply.
        adapter = new ShopHelpAdapter(this, shopConfig);
        listView.setAdapter(adapter);

        backButton = (ImageView) findViewById(R.id.title_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.title_label);
        titleView.setText(R.string.information);



    }
}
