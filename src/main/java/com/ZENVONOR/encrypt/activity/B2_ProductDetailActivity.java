package com.ZENVONOR.encrypt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.SAGEApp;
import com.ZENVONOR.encrypt.api.HomeDataLoader2;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.e.f;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * A product of the home data (a banner with action "goods" passes its id as extra "good_id"):
 * its picture, name and detail, from the cached home data at once and from "/home/data" when it
 * arrives.
 */
public class B2_ProductDetailActivity extends BaseActivity implements f {

    private HomeDataLoader2 dataLoader;
    private String goodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2_product_detail);
        goodId = getIntent().getStringExtra("good_id");
        findViewById(R.id.title_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dataLoader = new HomeDataLoader2(this, 0);
        dataLoader.addResponseListener(this);
        showGood();
        dataLoader.requestHomeData();
    }

    private void showGood() {
        for (DeviceInfo good : dataLoader.homeEquipments) {
            if (good.id != null && good.id.equals(goodId)) {
                ((TextView) findViewById(R.id.title_label)).setText(good.name);
                ((TextView) findViewById(R.id.good_name)).setText(good.name);
                ((TextView) findViewById(R.id.good_detail)).setText(good.detail);
                if (good.images != null && good.images.url != null && good.images.url.length() > 0) {
                    ImageLoader.getInstance().displayImage(good.images.url, (ImageView) findViewById(R.id.good_image), SAGEApp.options);
                }
                return;
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, HttpResponse2 status) {
        if (url.endsWith("/home/data")) {
            showGood();
        }
    }

    @Override
    protected void onDestroy() {
        dataLoader.removeResponseListener(this);
        super.onDestroy();
    }
}
