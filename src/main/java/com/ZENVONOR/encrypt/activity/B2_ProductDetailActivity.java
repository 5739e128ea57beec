/*
 * Builds the product screen from HomeDataLoader2 and three API objects, all reporting to
 * OnMessageResponse, which dispatches on the URL suffix. Checkout is a chain of requests: the
 * button loads addresses, a non-empty address list triggers checkOrder, a checkOrder reply with
 * shipping options triggers finishOrder, and the done reply opens the unpaid orders and reloads
 * the cart. Cart changes go the same way, update then list, so the checkout label and its enabled
 * state follow the server's cart count.
 */
package com.ZENVONOR.encrypt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.SAGEApp;
import com.ZENVONOR.encrypt.api.AddressApi;
import com.ZENVONOR.encrypt.api.CollectionApi;
import com.ZENVONOR.encrypt.api.HomeDataLoader2;
import com.ZENVONOR.encrypt.api.OrderApi2;
import com.ZENVONOR.encrypt.protocol.CartItem;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * A product of the home data (a banner with action "goods" passes its id as extra "good_id"):
 * its picture, name and detail, from the cached home data at once and from "/home/data" when it
 * arrives. The user may add it to the favourites or the cart, and check the cart out to the first
 * of the addresses as an unpaid order.
 */
public class B2_ProductDetailActivity extends BaseActivity implements BusinessResponse {

    private HomeDataLoader2 dataLoader;
    private String goodId;
    private OrderApi2 orderApi;
    private AddressApi addressApi;
    private CollectionApi collectionApi;
    private Button checkoutButton;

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
        // Showing before requesting fills the views from whatever homeEquipments already holds;
        // with no matching good the views are left as they are until the reply calls showGood
        // again.
        showGood();
        dataLoader.requestHomeData();

        orderApi = new OrderApi2(this);
        orderApi.addResponseListener(this);
        addressApi = new AddressApi(this);
        addressApi.addResponseListener(this);
        collectionApi = new CollectionApi(this);
        collectionApi.addResponseListener(this);
        checkoutButton = (Button) findViewById(R.id.checkout);
        findViewById(R.id.collect_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goodId has to be a numeric string here, as parseInt throws on anything else,
                // null included.
                collectionApi.collect(Integer.parseInt(goodId));
            }
        });
        findViewById(R.id.add_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop keeps the quantity of the last cart item whose id equals goodId, or 0
                // if none does; a cart holding this good with quantity "2" leads to an update to
                // 3.
                int quantity = 0;
                for (CartItem item : orderApi.cartItems) {
                    quantity = item.id.equals(goodId) ? Integer.parseInt(item.quantity) : quantity;
                }
                // The update sends the new absolute quantity; its reply reloads the cart, which
                // refreshes the checkout label.
                orderApi.updateCartItem(Integer.parseInt(goodId), quantity + 1);
            }
        });
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout only starts here; each later step is started by the previous step's
                // reply in OnMessageResponse.
                addressApi.loadAddresses();
            }
        });
        // The first cart load sets the checkout label and whether the button is enabled.
        orderApi.loadCart();
    }

    private void showGood() {
        for (DeviceInfo good : dataLoader.homeEquipments) {
            // Goods are matched by their string id, rows with a null id are skipped, and the first
            // match ends the search.
            if (good.id != null && good.id.equals(goodId)) {
                ((TextView) findViewById(R.id.title_label)).setText(good.name);
                ((TextView) findViewById(R.id.good_name)).setText(good.name);
                ((TextView) findViewById(R.id.good_detail)).setText(good.detail);
                // The picture is loaded only for a non-empty url; otherwise the image view keeps
                // what it showed.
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
        } else if (url.endsWith("/user/collect/create")) {
            toast("已收藏");
        } else if (url.endsWith("/cart/update")) {
            orderApi.loadCart();
        } else if (url.endsWith("/cart/list")) {
            // A cart count of 3 gives the label "结算(3)" with the button enabled; a count of 0
            // disables it.
            checkoutButton.setText("结算(" + orderApi.cartCount + ")");
            checkoutButton.setEnabled(orderApi.cartCount > 0);
        } else if (url.endsWith("/address/list")) {
            // With no address the order stops here and the address screen opens; checkout has to
            // be tapped again after an address is added.
            if (addressApi.addresses.size() == 0) {
                toast("请先添加收货地址");
                startActivity(new Intent(this, F0_AddressListActivity.class));
            } else {
                orderApi.checkOrder();
            }
        } else if (url.endsWith("/flow/checkOrder") && orderApi.shippingOptions.size() > 0) {
            // The order takes the first shipping option and the first address, with the remaining
            // arguments fixed as shown.
            orderApi.finishOrder(orderApi.shippingOptions.get(0).id, addressApi.addresses.get(0).id, "", "", "-1", "", "-1");
        } else if (url.endsWith("/flow/done")) {
            // The new order is unpaid, so the await_pay list is opened where it can be paid, and
            // the cart is reloaded so the label drops to the new count.
            startActivity(new Intent(this, E4_HistoryActivity.class).putExtra("flag", "await_pay"));
            orderApi.loadCart();
        }
    }

    private void toast(String text) {
        ToastDialog toast = new ToastDialog(this, text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed so replies arriving after the screen closes no longer reach it.
        dataLoader.removeResponseListener(this);
        orderApi.removeResponseListener(this);
        addressApi.removeResponseListener(this);
        collectionApi.removeResponseListener(this);
        super.onDestroy();
    }
}
