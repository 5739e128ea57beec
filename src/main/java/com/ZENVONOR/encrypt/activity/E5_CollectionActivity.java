package com.ZENVONOR.encrypt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * The profile's favourites. The app has no favourites service (nothing adds a favourite and no
 * server path lists them), so the screen shows its empty state; back returns to the profile.
 */
public class E5_CollectionActivity extends BaseActivity {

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
    }
}
