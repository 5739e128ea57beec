/*
 * Keeps the address list in step with the server by reloading after each change: adding and
 * deleting go through AddressApi, and every reply other than the list itself leads to
 * loadAddresses. The list reply updates the empty view and redraws the adapter, which reads
 * addressApi.addresses directly. An /address/add reply also clears the three form fields before
 * the reload.
 */
package com.ZENVONOR.encrypt.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.api.AddressApi;
import com.ZENVONOR.encrypt.protocol.AddressItem;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastDialog;

import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * The profile's delivery addresses: the list, each with a delete button, and a form that adds one;
 * back returns to the profile. Checkout sends the first address.
 */
public class F0_AddressListActivity extends BaseActivity implements BusinessResponse {

    private AddressApi addressApi;
    private AddressAdapter adapter;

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
        addressApi = new AddressApi(this);
        addressApi.addResponseListener(this);
        adapter = new AddressAdapter();
        ((ListView) findViewById(R.id.address_list)).setAdapter(adapter);
        findViewById(R.id.add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read trimmed, so one holding only spaces counts as empty.
                String consignee = text(R.id.consignee_text), mobile = text(R.id.mobile_text), address = text(R.id.address_text);
                // All three fields are required; if any is empty a toast is shown and nothing is
                // sent.
                if (consignee.length() == 0 || mobile.length() == 0 || address.length() == 0) {
                    ToastDialog toast = new ToastDialog(F0_AddressListActivity.this, "请填写收货人、手机号和地址");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    addressApi.addAddress(consignee, mobile, address);
                }
            }
        });
        addressApi.loadAddresses();
    }

    /**
     * Returns the trimmed text of the EditText with the given id.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, HttpResponse2 status) {
        if (url.endsWith("/address/list")) {
            findViewById(R.id.list_empty).setVisibility(addressApi.addresses.size() == 0 ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            // Any reply that is not the list, whether from an add or a delete, triggers a reload;
            // only the add reply clears the form first.
            if (url.endsWith("/address/add")) {
                ((EditText) findViewById(R.id.consignee_text)).setText("");
                ((EditText) findViewById(R.id.mobile_text)).setText("");
                ((EditText) findViewById(R.id.address_text)).setText("");
            }
            addressApi.loadAddresses();
        }
    }

    @Override
    protected void onDestroy() {
        addressApi.removeResponseListener(this);
        super.onDestroy();
    }

    private class AddressAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return addressApi.addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addressApi.addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so the delete listener is set again on each bind to act on
            // the row's current address.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.f0_address_item, parent, false);
            }
            final AddressItem item = addressApi.addresses.get(position);
            ((TextView) convertView.findViewById(R.id.address_info)).setText(item.consignee + " " + item.mobile + "\n" + item.address);
            convertView.findViewById(R.id.address_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete goes by the address id, and its reply leads to a reload through
                    // the non-list branch of OnMessageResponse.
                    addressApi.deleteAddress(item.id);
                }
            });
            return convertView;
        }
    }
}
