/*
 * Shows the collected goods through GoodItemLargeAdapter, which is handed collectionApi.goods once
 * at construction and told to redraw after each reply. OnMessageResponse does not look at the URL:
 * every reply from collectionApi updates the empty view and redraws the list.
 */
package com.ZENVONOR.encrypt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.adapter.GoodItemLargeAdapter;
import com.ZENVONOR.encrypt.api.CollectionApi;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * The profile's favourites: the goods the user collected on their detail screens, or the empty
 * state; back returns to the profile.
 */
public class E5_CollectionActivity extends BaseActivity implements BusinessResponse {

    private CollectionApi collectionApi;
    private GoodItemLargeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e5_collection_layout);
        ((TextView) findViewById(R.id.title_label)).setText("我的收藏");
        findViewById(R.id.title_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        collectionApi = new CollectionApi(this);
        collectionApi.addResponseListener(this);
        adapter = new GoodItemLargeAdapter(this, collectionApi.goods);
        ((ListView) findViewById(R.id.collection_list)).setAdapter(adapter);
        collectionApi.loadCollection();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, HttpResponse2 status) {
        // An empty goods list shows the list_empty view and any entry hides it.
        findViewById(R.id.list_empty).setVisibility(collectionApi.goods.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed so replies after the screen closes no longer reach it.
        collectionApi.removeResponseListener(this);
        super.onDestroy();
    }
}
