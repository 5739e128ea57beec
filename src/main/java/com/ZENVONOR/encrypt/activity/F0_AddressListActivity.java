package com.ZENVONOR.encrypt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * The profile's addresses. The app has no address service (nothing adds an address and no
 * server path lists them), so the screen shows its empty state; back returns to the profile.
 */
public class F0_AddressListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f0_address_layout);
        ((TextView) findViewById(R.id.title_label)).setText("收货地址");
        findViewById(R.id.title_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
