/*
 * Shows one filtered list of policy records, chosen by the intent's "flag" extra (audit,
 * await_ship, operation_log or finished), and lets the user approve or reject entries and toggle a
 * group watermark setting. onCreate reads the flag and stored user info, wires the views,
 * registers the activity as the response listener of a PolicyRequest and starts the first load;
 * pull-to-refresh and load-more reuse that request with the same flag. Each list response ends in
 * setOrder, which toggles the empty view and feeds policyRequest.policies into a FeedAdapter whose
 * mode follows the flag. Pass and reject requests arrive as Handler messages, are confirmed in a
 * dialog, and their responses reload the current list.
 */
package com.ZENVONOR.encrypt.policy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.SAGEMainActivity;
import com.ZENVONOR.encrypt.protocol.ORDER_INFO;
import com.ZENVONOR.encrypt.protocol.OrderMessage;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ConfirmDialog;
import com.braneza.BeeFramework.view.ToastDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener
{
    /**
     * Built on the first setOrder and reused afterwards; its mode number is fixed then, which
     * stays correct because filterFlag is assigned only in onCreate.
     */
    private FeedAdapter adapter;
    private PolicyRequest policyRequest;
    /**
     * Taken from the intent's "flag" extra; every load, reload and the adapter mode chosen in
     * setOrder key off it.
     */
    private String filterFlag;

    private View emptyView;
    private TextView titleView;
    private XListView listView;

    /**
     * Holds the order info of the entry most recently confirmed for pass or reject.
     */
    private ORDER_INFO orderInfo;

    private SharedPreferences preferences;
    /**
     * "1" means the watermark is on and anything else means off; it is read from and written back
     * to the "userInfo" preferences.
     */
    private String watermarkState;
    private int userId;
    /**
     * Compared against userId as text to decide whether the user may toggle the watermark.
     */
    private String groupGuid;
    private ImageView backButton;
    private ImageView watermarkButton;
    /**
     * setOrder hands this handler to the adapter; message code 1 asks to pass an entry and 2 asks
     * to reject it.
     */
    public Handler messageHandler;

    /**
     * @param url
     *            接口
     * @param jo
     *            返回的数据(JSONObject)
     * @param status
     *            请求状态
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, final app.net.http.HttpResponse2 status) throws JSONException
    {
        Resources resource = getBaseContext().getResources();
        // Both spinners are stopped for every response, whatever the URL, so a pass or cancel
        // response also ends any pending pull gesture.
        listView.stopRefresh();
        listView.stopLoadMore();

        // The three list endpoints are handled alike: stamp the refresh time, set pull-to-load
        // from result.more, then re-render through setOrder.
        if (url.endsWith("/policy/apply"))
        {
            listView.setRefreshTime();
            // A more value of 0, or a failed first page, means the server has no further page, so
            // pull-to-load is turned off until a later response sets it again.
            if (policyRequest.result == null || policyRequest.result.more == 0)
            {
                listView.setPullLoadEnable(false);
            }
            else
            {
                listView.setPullLoadEnable(true);
            }

            // setOrder runs even when result is null, so the view then shows whatever
            // policyRequest.policies currently holds.
            setOrder();
        }
        else if (url.endsWith("/log/operation_log"))
        {
            listView.setRefreshTime();
            if (policyRequest.result == null || policyRequest.result.more == 0)
            {
                listView.setPullLoadEnable(false);
            }
            else
            {
                listView.setPullLoadEnable(true);
            }

            setOrder();
        }
        else if (url.endsWith("/audit/auditapply"))
        {
            listView.setRefreshTime();
            if (policyRequest.result == null || policyRequest.result.more == 0)
            {
                listView.setPullLoadEnable(false);
            }
            else
            {
                listView.setPullLoadEnable(true);
            }

            setOrder();
        }
        else if (url.endsWith("/audit/cancel"))
        {
            // A reject or pass response reloads the current filter from the first page, and that
            // load's list response comes back through this method to redraw the list.
            policyRequest.loadPolicies(filterFlag);
        }
        else if (url.endsWith("/audit/pass"))
        {
            policyRequest.loadPolicies(filterFlag);
        }
    }

    /**
     * Each request code (10, 7, 8) reads the "pay_result" extra; "success" in any case shows a
     * confirm dialog and "fail" shows a centred failure toast. A null intent or any other code is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10)
        {
            if (intent == null)
            {
                return;
            }
            Bundle bundle = intent.getExtras();
            final String resulttString = bundle.getString("pay_result");
            // For code 10 the list is not reloaded up front; only the negative button reloads it,
            // while the positive button opens SAGEMainActivity and finishes this activity.
            if (resulttString.equalsIgnoreCase("success"))
            {
                Resources resource = this.getResources();
                String confirm_title = resource.getString(R.string.cashier);
                String pay_success_text = resource.getString(R.string.pay_success);
                final ConfirmDialog dialog = new ConfirmDialog(this, confirm_title, pay_success_text);
                dialog.show();
                dialog.positiveButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        dialog.dismiss();

                        Intent intent = new Intent(AuditActivity.this, SAGEMainActivity.class);
                        AuditActivity.this.startActivity(intent);
                        AuditActivity.this.finish();
                    }
                });
                dialog.negativeButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        dialog.dismiss();
                        policyRequest.loadPolicies(filterFlag);
                    }
                });
            }
            else if (resulttString.equalsIgnoreCase("fail") || resulttString.equals("cancel"))
            {
                ToastDialog toast = new ToastDialog(this, getResources().getString(R.string.pay_failed));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        else if (requestCode == 7)
        {
            if (intent == null)
            {
                return;
            }
            Bundle bundle = intent.getExtras();
            final String result = bundle.getString("pay_result");
            if (result.equalsIgnoreCase("success"))
            {
                // Codes 7 and 8 reload the list at once, before the dialog, so their negative
                // button only needs to dismiss.
                policyRequest.loadPolicies(filterFlag);

                Resources resource = this.getResources();
                String confirm_title = resource.getString(R.string.cashier);
                String pay_success_text = resource.getString(R.string.pay_success);
                final ConfirmDialog dialog = new ConfirmDialog(this, confirm_title, pay_success_text);
                dialog.show();
                dialog.positiveButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        dialog.dismiss();

                        Intent intent = new Intent(AuditActivity.this, SAGEMainActivity.class);
                        AuditActivity.this.startActivity(intent);
                        AuditActivity.this.finish();
                    }
                });
                dialog.negativeButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        dialog.dismiss();
                    }
                });
            }
            else if (result.equalsIgnoreCase("fail"))
            {
                ToastDialog toast = new ToastDialog(this, getResources().getString(R.string.pay_failed));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        else if (requestCode == 8)
        {
            if (intent == null)
            {
                return;
            }
            Bundle bundle = intent.getExtras();
            final String result = bundle.getString("pay_result");
            if (result.equalsIgnoreCase("success"))
            {
                policyRequest.loadPolicies(filterFlag);

                Resources resource = this.getResources();
                String confirm_title = resource.getString(R.string.cashier);
                String pay_success_text = resource.getString(R.string.pay_success);
                final ConfirmDialog dialog = new ConfirmDialog(this, confirm_title, pay_success_text);
                dialog.show();
                dialog.positiveButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        dialog.dismiss();

                        Intent intent = new Intent(AuditActivity.this, SAGEMainActivity.class);
                        AuditActivity.this.startActivity(intent);
                        AuditActivity.this.finish();
                    }
                });
                dialog.negativeButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        dialog.dismiss();
                    }
                });
            }
            else if (result.equalsIgnoreCase("fail"))
            {
                ToastDialog toast = new ToastDialog(this, getResources().getString(R.string.pay_failed));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * The views, listView listener and policyRequest are all set up before any load is issued,
     * since the response path touches listView, emptyView and the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Resources resource = getBaseContext().getResources();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit);

        Intent intent = getIntent();
        // Only the four values tested below give a title and a first load; any other value leaves
        // the list empty until the user pulls to refresh.
        filterFlag = intent.getStringExtra("flag");

        titleView = (TextView) findViewById(R.id.myorder_activity_title_text);
        backButton = (ImageView) findViewById(R.id.myorder_activity_back_image);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        emptyView = findViewById(R.id.myorder_activity_empty_view);
        listView = (XListView) findViewById(R.id.myorder_activity_listview);
        // Pull-to-load starts enabled; the first list response then sets it from result.more.
        listView.setPullLoadEnable(true);
        listView.setRefreshTime();
        // Registered with id 1; onLoadMore and onRefresh ignore the id they receive.
        listView.setXListViewListener(this, 1);
        policyRequest = new PolicyRequest(this);
        // The activity receives this request's responses through OnMessageResponse.
        policyRequest.addResponseListener(this);

        String all_text = resource.getString(R.string.myorders_all);
        String await_ship_text = resource.getString(R.string.myorders_await_ship);
        String operation_log_text = resource.getString(R.string.myorders_operation_log);
        String finished_text = resource.getString(R.string.myorders_finished);

        preferences = getSharedPreferences("userInfo", 0);
        // When the keys are missing the defaults are watermark "0" (off), userId 0 and an empty
        // groupGuid.
        watermarkState = preferences.getString("groupwatermarkinfo", "0");
        userId = preferences.getInt("userid", 0);
        groupGuid = preferences.getString("groupguid", "");

        watermarkButton = (ImageView) findViewById(R.id.group_detail_watermark_button);
        watermarkButton.setVisibility(View.VISIBLE);
        if (watermarkState.equals("1"))
        {
            watermarkButton.setImageResource(R.drawable.watermark_checked);
        }
        else
        {
            watermarkButton.setImageResource(R.drawable.watermark_unchecked);
        }

        watermarkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the group admin may toggle: groupGuid must equal the user id as text, so
                // userId 42 matches "42" but not "042".
                if (!groupGuid.equals(String.valueOf(userId)))
                {
                    Toast.makeText(AuditActivity.this, "没有密友圈管理员权限！No admin rights!", Toast.LENGTH_LONG).show();
                    return;
                }
                // State and icon flip together, so the icon always reflects watermarkState.
                if (watermarkState.equals("1"))
                {
                    watermarkButton.setImageResource(R.drawable.watermark_unchecked);
                    watermarkState = "0";
                }
                else
                {
                    watermarkButton.setImageResource(R.drawable.watermark_checked);
                    watermarkState = "1";
                }

                // The new state goes out through a separate PolicyRequest on which this activity
                // is not registered as listener.
                PolicyRequest joinManager = new PolicyRequest(AuditActivity.this);
                joinManager.joinGroup(userId, "", "", watermarkState);

                // The state is saved right after the request is sent, without waiting for its
                // result, so a later onCreate shows the new value even if the request fails.
                SharedPreferences.Editor spEditor = preferences.edit();
                spEditor.putString("groupwatermarkinfo", watermarkState);
                spEditor.commit();
            }
        });

        // 未审批列表
        if (filterFlag.equals("audit"))
        {
            titleView.setText("开启审批模式");
            policyRequest.loadPolicies("audit");

        }
        // 待分享
        else if (filterFlag.equals("await_ship"))
        {
            titleView.setText(await_ship_text);
            policyRequest.loadPolicies("await_ship");
        }
        // 操作日志
        else if (filterFlag.equals("operation_log"))
        {
            titleView.setText(operation_log_text);
            policyRequest.loadPolicies("operation_log");

        }
        // 已完成
        else if (filterFlag.equals("finished"))
        {
            titleView.setText(finished_text);
            policyRequest.loadPolicies("finished");
        }

        // Every confirmation dialog must be accepted before anything is sent; message codes other
        // than 1 and 2 are ignored.
        messageHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                int what = msg.what;
                if (what == 1)
                {
                    Resources resource = getBaseContext().getResources();
                    String operateString = resource.getString(R.string.operate_title);
                    final ConfirmDialog dialog = new ConfirmDialog(AuditActivity.this, operateString, "是否申请审核通过？");
                    dialog.show();
                    dialog.positiveButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                            // The OrderMessage is read only after confirmation; its id text must
                            // parse as an int, so "15" gives passAudit(15), while non-numeric text
                            // makes parseInt throw NumberFormatException.
                            OrderMessage message = (OrderMessage) msg.obj;
                            orderInfo = message.orderInfo;
                            policyRequest.passAudit(Integer.parseInt(message.id));
                        }
                    });
                    dialog.negativeButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                        }
                    });
                }
                else if(what == 2){
                    Resources resource = getBaseContext().getResources();
                    String operateString = resource.getString(R.string.operate_title);
                    final ConfirmDialog dialog = new ConfirmDialog(AuditActivity.this, operateString, "是否申请审核驳回？");
                    dialog.show();
                    dialog.positiveButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                            OrderMessage message = (OrderMessage) msg.obj;
                            orderInfo = message.orderInfo;
                            // A reject goes through cancelAudit with the same id parsing rule as a
                            // pass.
                            policyRequest.cancelAudit(Integer.parseInt(message.id));
                        }
                    });
                    dialog.negativeButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                        }
                    });
                }
            }
        };
    }

    /**
     * Fetches the next page for the current flag; pull-to-load is enabled only while the last list
     * response had a non-zero more.
     */
    @Override
    public void onLoadMore(int id)
    {
        policyRequest.loadMorePolicies(filterFlag);
    }

    /**
     * Reloads from the first page for the current flag.
     */
    @Override
    public void onRefresh(int id)
    {
        policyRequest.loadPolicies(filterFlag);
    }

    /**
     * Runs after each list response. The first call builds a FeedAdapter in mode 1 for audit, 2
     * for await_ship, 3 for operation_log or 4 for finished and attaches it; later calls swap in
     * the current list and notify.
     */
    public void setOrder()
    {
        Resources resource = getBaseContext().getResources();
        String no_data_text = resource.getString(R.string.no_data);

        // An empty list hides the list view and shows the empty view instead, and a non-empty list
        // does the reverse.
        if (policyRequest.policies.size() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        if (filterFlag.equals("audit"))
        {
            if (adapter == null)
            {
                adapter = new FeedAdapter(this, policyRequest.policies, 1);
                listView.setAdapter(adapter);
            }
            else
            {
                // Reassigning the list reference before notifying keeps the adapter in step even
                // if policyRequest replaced its list on reload.
                adapter.policies = policyRequest.policies;
                adapter.notifyDataSetChanged();
            }
            // Giving the adapter messageHandler lets its rows ask for pass or reject
            // confirmations.
            adapter.handler = messageHandler;
        }
        else if (filterFlag.equals("await_ship"))
        {
            if (adapter == null)
            {
                adapter = new FeedAdapter(this, policyRequest.policies, 2);
                listView.setAdapter(adapter);
            }
            else
            {
                adapter.policies = policyRequest.policies;
                adapter.notifyDataSetChanged();
            }
            adapter.handler = messageHandler;
        }
        else if (filterFlag.equals("operation_log"))
        {
            if (adapter == null)
            {
                adapter = new FeedAdapter(this, policyRequest.policies, 3);
                listView.setAdapter(adapter);
            }
            else
            {
                adapter.policies = policyRequest.policies;
                adapter.notifyDataSetChanged();
            }
            adapter.handler = messageHandler;
        }
        else if (filterFlag.equals("finished"))
        {
            if (adapter == null)
            {
                adapter = new FeedAdapter(this, policyRequest.policies, 4);
                listView.setAdapter(adapter);
            }
            else
            {
                adapter.policies = policyRequest.policies;
                adapter.notifyDataSetChanged();
            }
            // The same handler is given to the adapter for every flag, including the finished
            // list.
            adapter.handler = messageHandler;
        }
    }

}
