/*
 * Lists orders in one state and lets the user act on each row; every action goes through OrderApi,
 * whose replies return to OnMessageResponse by URL suffix. An order list reply ends the pull
 * refresh and load-more, decides whether more may be pulled and toggles the empty view, while
 * cancel and receipt replies only reload the list. Payment takes two steps: the row's pay button
 * records the order and calls payOrder, and the /order/pay reply builds an ORDER_INFO and starts
 * the payment screen for a result, whose success reloads the list.
 */
package com.ZENVONOR.encrypt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.api.OrderApi;
import com.ZENVONOR.encrypt.protocol.ORDER_INFO;
import com.ZENVONOR.encrypt.protocol.OrderMessage;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastDialog;
import com.external.alipay.PayAlixActivity;
import com.external.maxwin.view.XListView;

import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * The user's orders in one state (extra "flag": await_pay, await_ship or shipped), with what
 * OrderApi allows on each: pay or cancel an unpaid order, track or confirm receipt of a shipped one.
 */
public class E4_HistoryActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

    private String flag;
    private OrderApi orderApi;
    private XListView listView;
    private TextView emptyView;
    private OrderAdapter adapter;
    /**
     * The order whose pay button was tapped last; the /order/pay reply reads it, so it links the
     * request to its reply, and a second tap before the reply replaces it.
     */
    private OrderMessage payingOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e4_history_layout);
        flag = getIntent().getStringExtra("flag");

        TextView titleView = (TextView) findViewById(R.id.title_label);
        // Any flag other than await_pay and await_ship, null included, gets the 待收货 title and the
        // shipped row actions.
        if ("await_pay".equals(flag)) {
            titleView.setText("待付款");
        } else if ("await_ship".equals(flag)) {
            titleView.setText(R.string.myorders_await_ship);
        } else {
            titleView.setText("待收货");
        }
        ImageView backButton = (ImageView) findViewById(R.id.title_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyView = (TextView) findViewById(R.id.history_empty);
        listView = (XListView) findViewById(R.id.history_list);
        // Loading more is allowed until the first list reply decides from pageInfo.
        listView.setPullLoadEnable(true);
        listView.setRefreshTime();
        // The listener id given here is ignored by onRefresh and onLoadMore.
        listView.setXListViewListener(this, 1);

        orderApi = new OrderApi(this);
        orderApi.addResponseListener(this);
        adapter = new OrderAdapter();
        listView.setAdapter(adapter);
        orderApi.loadOrders(flag);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, HttpResponse2 status) {
        if (url.endsWith("/order/list")) {
            listView.stopRefresh();
            listView.stopLoadMore();
            // More can be pulled only when pageInfo exists and its more field is 1.
            listView.setPullLoadEnable(orderApi.pageInfo != null && orderApi.pageInfo.more == 1);
            emptyView.setVisibility(orderApi.orders.size() == 0 ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        } else if (url.endsWith("/order/pay")) {
            // The order's own orderInfo is reused when present and its fields overwritten; an
            // order with id "1024" gives order_id 1024 and order_sn "1024".
            ORDER_INFO order = payingOrder.orderInfo != null ? payingOrder.orderInfo : new ORDER_INFO();
            order.order_id = Integer.parseInt(payingOrder.id);
            order.order_sn = payingOrder.id;
            order.order_amount = payingOrder.amount;
            order.subject = payingOrder.title;
            order.pay_code = orderApi.payMethod;
            Intent intent = new Intent(this, PayAlixActivity.class);
            intent.putExtra(PayAlixActivity.ORDER_INFO, order);
            // Request code 10 is the one onActivityResult checks.
            startActivityForResult(intent, 10);
        } else if (url.endsWith("/order/express")) {
            // The toast shows the express number followed by the count of express entries, for
            // three entries "<number> 3", or the no-data text when there are none.
            String text = orderApi.expressList.size() == 0 ? getString(R.string.no_data)
                    : orderApi.expressList.size() + "";
            toast(orderApi.expressNo + " " + text);
        } else if (url.endsWith("/order/cancel") || url.endsWith("/order/affirmReceived")) {
            orderApi.loadOrders(flag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result without data is ignored and shows no toast; the pay result is compared ignoring
        // case.
        if (requestCode == 10 && intent != null) {
            if ("success".equalsIgnoreCase(intent.getStringExtra("pay_result"))) {
                toast(getString(R.string.pay_success));
                orderApi.loadOrders(flag);
            } else {
                toast(getString(R.string.pay_failed));
            }
        }
    }

    private void toast(String text) {
        ToastDialog toast = new ToastDialog(this, text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onRefresh(int id) {
        // Refresh and load-more both ask for the same flag, the first through loadOrders, the
        // second through loadMoreOrders.
        orderApi.loadOrders(flag);
    }

    @Override
    public void onLoadMore(int id) {
        orderApi.loadMoreOrders(flag);
    }

    @Override
    protected void onDestroy() {
        orderApi.removeResponseListener(this);
        super.onDestroy();
    }

    /**
     * Reads orderApi.orders directly on each call, so it shows the list as it stands after each
     * notifyDataSetChanged.
     */
    private class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return orderApi.orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orderApi.orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so every listener below is set again on each bind to act on
            // the row's current order.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.e4_history_item, parent, false);
            }
            final OrderMessage order = orderApi.orders.get(position);
            ((TextView) convertView.findViewById(R.id.order_sn)).setText(order.id + " " + order.title);
            ((TextView) convertView.findViewById(R.id.order_time)).setText(order.time);
            ((TextView) convertView.findViewById(R.id.order_amount)).setText("￥" + order.amount);
            Button action = (Button) convertView.findViewById(R.id.order_action);
            Button cancel = (Button) convertView.findViewById(R.id.order_cancel);
            // await_ship rows show neither button.
            action.setVisibility("await_ship".equals(flag) ? View.GONE : View.VISIBLE);
            cancel.setVisibility("await_ship".equals(flag) ? View.GONE : View.VISIBLE);
            // Unpaid orders get pay and cancel; every other flag except await_ship gets tracking
            // and receipt confirmation.
            if ("await_pay".equals(flag)) {
                action.setText("付款");
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payingOrder = order;
                        // The order id has to be a numeric string for parseInt.
                        orderApi.payOrder(Integer.parseInt(order.id));
                    }
                });
                cancel.setText("取消订单");
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderApi.cancelOrder(Integer.parseInt(order.id));
                    }
                });
            } else {
                action.setText("查看物流");
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The express query takes the id as a string, unparsed.
                        orderApi.queryExpress(order.id);
                    }
                });
                cancel.setText("确认收货");
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderApi.confirmReceipt(Integer.parseInt(order.id));
                    }
                });
            }
            return convertView;
        }
    }
}
