/*
 * Client model for the policy, audit, operation log, binding and group-join endpoints. Each public
 * method builds a protocol request object, serializes it into a single json form parameter, picks
 * an endpoint path and sends it through aq.ajax. The response arrives in a BeeCallback that first
 * passes it to the base model's callback, then parses it and, depending on the method, updates
 * shared state and calls OnMessageResponse. The shared state is the policies list and the result
 * pagination: loadPolicies replaces the list with page 1, and loadMorePolicies appends the next
 * page, worked out from the list's current size. Some methods send to the saved server_ip instead
 * of the default host.
 */
package com.ZENVONOR.encrypt.policy;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.protocol.AuditRequest;
import com.ZENVONOR.encrypt.protocol.AuditResponse;
import com.ZENVONOR.encrypt.protocol.BindRequest;
import com.ZENVONOR.encrypt.protocol.BindResponse;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.OrderMessage;
import com.ZENVONOR.encrypt.protocol.PaginatedResponse;
import com.ZENVONOR.encrypt.protocol.Pagination;
import com.ZENVONOR.encrypt.protocol.PolicyListRequest;
import com.ZENVONOR.encrypt.protocol.PolicyListResponse;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyRequest extends BaseModel {

    /**
     * One instance for the model's whole lifetime, filled in place, so an adapter holding this
     * reference sees new data after a refresh.
     */
    public ArrayList<OrderMessage> policies = new ArrayList<OrderMessage>();
    /**
     * Pagination from the latest successful list response; after a failure it keeps its previous
     * value, which starts as null.
     */
    public PaginatedResponse result;

    public PolicyRequest(Context context) {
        super(context);
    }

    /**
     * Fetches page 1 for orderType, which can be audit, operation_log, or any other value passed
     * through as the policy type.
     */
    public void loadPolicies(String orderType) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, app.net.http.HttpResponse2 status) {
                // Base handling runs first for every response, including a null body, before any
                // parsing here.
                PolicyRequest.this.callback(url, jo, status);

                try {
                    PolicyListResponse response = new PolicyListResponse();
                    response.fromJson(jo);
                    if (null != jo) {
                        // The list is cleared only when succeed is 1. A failed response therefore
                        // keeps the old items, while a successful empty page leaves the list
                        // empty.
                        if (response.status.succeed == 1) {
                            PolicyRequest.this.policies.clear();
                            if (response.policies != null && response.policies.size() > 0) {
                                PolicyRequest.this.policies.addAll(response.policies);
                            }
                            PolicyRequest.this.result = response.paginated;
                        }

                        // Listeners are told about every non-null response, whether it succeeded
                        // or not.
                        PolicyRequest.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // The page size is fixed at 10, the same divisor loadMorePolicies uses to work out the
        // next page.
        PolicyListRequest request = new PolicyListRequest();
        CommonParams common = CommonParams.getInstance();
        Pagination p = new Pagination();
        p.page = 1;
        p.count = 10;

        request.session = common;
        request.pagination = p;

        // audit and operation_log both send type await_pay; only the endpoint chosen below tells
        // them apart.
        if (orderType.equals("audit")) {
            request.type = "await_pay";
        } else if (orderType.equals("operation_log")) {
            request.type = "await_pay";
        } else {
            request.type = orderType;
        }


        SharedPreferences userPreferences = mContext.getSharedPreferences("userInfo", mContext.MODE_PRIVATE);
        request.username = userPreferences.getString("username", "");
        // The token is the hex digest of the user name plus a fixed suffix. loadMorePolicies,
        // passAudit and cancelAudit build it the same way, so any change must be made in all four
        // places.
        String token = userPreferences.getString("username", "");
        token += "m.salt-host.example";
        token = EPLMUtiles.digestToHex(token);
        request.token = token;


        Map<String, String> params = new HashMap<String, String>();
        try {
            // If serialization throws, the exception is dropped and the request still goes out
            // without the json parameter.
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }

        if (orderType.equals("operation_log")) {
            cb.url("/log/operation_log").type(JSONObject.class).params(params);
        } else if (orderType.equals("audit")) {
            cb.url("/audit/auditapply").type(JSONObject.class).params(params);
        } else {
            cb.url("/policy/apply").type(JSONObject.class).params(params);
        }

        com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.loading));

        String thisAccount = userPreferences.getString("server_ip", "www.server-host.example:9999");
        // The saved server_ip is used only for audit lists, and only when it differs from the
        // default; in that case no progress dialog is attached.
        if (!thisAccount.equals("www.server-host.example:9999") && orderType.equals("audit")) {
            aq.ajax(cb, thisAccount);
        } else {
            // The progress dialog is attached to aq just before the call it covers.
            aq.progress(dialog.mDialog);
            aq.ajax(cb);
        }
    }

    /**
     * Fetches the next page of 10 and appends it to policies.
     */
    public void loadMorePolicies(String orderType) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, app.net.http.HttpResponse2 status) {
                PolicyRequest.this.callback(url, jo, status);

                try {
                    PolicyListResponse response = new PolicyListResponse();
                    response.fromJson(jo);
                    if (null != jo) {
                        if (response.status.succeed == 1) {
                            if (response.policies != null && response.policies.size() > 0) {
                                for (int i = 0; i < response.policies.size(); i++) {
                                    // Items are appended without clearing the list or removing
                                    // duplicates.
                                    PolicyRequest.this.policies.add(response.policies.get(i));
                                }

                            }
                            PolicyRequest.this.result = response.paginated;
                        }
                    }

                    // Unlike in loadPolicies, listeners are notified even when the body is null.
                    PolicyRequest.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        PolicyListRequest request = new PolicyListRequest();
        CommonParams common = CommonParams.getInstance();
        Pagination p = new Pagination();
        // The next page comes from integer division of the current count by 10: 20 items give page
        // 3, while 15 items give 15/10 = 1, so page 2 is requested again.
        int page = policies.size() / 10;
        p.page = page + 1;
        p.count = 10;
        SharedPreferences userPreferences = mContext.getSharedPreferences("userInfo", mContext.MODE_PRIVATE);

        request.username = userPreferences.getString("username", "");
        String token = userPreferences.getString("username", "");
        token += "m.salt-host.example";
        token = EPLMUtiles.digestToHex(token);
        request.token = token;

        request.session = common;
        request.pagination = p;
        if (orderType.equals("audit")) {
            request.type = "await_pay";
        } else if (orderType.equals("operation_log")) {
            request.type = "await_pay";
        } else {
            request.type = orderType;
        }

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }

        if (orderType.equals("operation_log")) {
            cb.url("/log/operation_log").type(JSONObject.class).params(params);
        } else if (orderType.equals("audit")) {
            cb.url("/audit/auditapply").type(JSONObject.class).params(params);
        } else {
            cb.url("/policy/apply").type(JSONObject.class).params(params);
        }

        String thisAccount = userPreferences.getString("server_ip", "www.server-host.example:9999");
        if (!thisAccount.equals("www.server-host.example:9999") && orderType.equals("audit")) {
            aq.ajax(cb, thisAccount);
        } else {
            // No progress dialog is attached here, so loading more pages shows none.
            aq.ajax(cb);
        }
    }

    /**
     * Sends the audit id to /audit/pass. Unlike the list calls, this uses a custom server_ip
     * whenever one is saved.
     */
    public void passAudit(int auditId) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, app.net.http.HttpResponse2 status) {
                PolicyRequest.this.callback(url, jo, status);

                try {
                    AuditResponse response = new AuditResponse();
                    response.fromJson(jo);
                    if (null != jo) {
                        if (response.status.succeed == 1) {
                            // Listeners hear only about succeed 1; any failure reaches only the
                            // base callback.
                            PolicyRequest.this.OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        AuditRequest request = new AuditRequest();
        CommonParams common = CommonParams.getInstance();
        request.session = common;
        request.id = auditId;

        SharedPreferences userPreferences = mContext.getSharedPreferences("userInfo", mContext.MODE_PRIVATE);

        request.username = userPreferences.getString("username", "");
        String token = userPreferences.getString("username", "");
        token += "m.salt-host.example";
        token = EPLMUtiles.digestToHex(token);
        request.token = token;

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }
        cb.url("/audit/pass").type(JSONObject.class).params(params);
        String thisAccount = userPreferences.getString("server_ip", "www.server-host.example:9999");
        if (!thisAccount.equals("www.server-host.example:9999")) {
            aq.ajax(cb, thisAccount);
        } else {
            aq.ajax(cb);
        }
    }

    /**
     * Same response handling as passAudit, but for /audit/cancel.
     */
    public void cancelAudit(int auditId) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, app.net.http.HttpResponse2 status) {
                PolicyRequest.this.callback(url, jo, status);

                try {
                    AuditResponse response = new AuditResponse();
                    response.fromJson(jo);
                    if (null != jo) {
                        if (response.status.succeed == 1) {
                            PolicyRequest.this.OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        AuditRequest request = new AuditRequest();
        CommonParams common = CommonParams.getInstance();
        request.session = common;
        request.id = auditId;

        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences userPreferences = mContext.getSharedPreferences("userInfo", mContext.MODE_PRIVATE);

        String thisAccount = userPreferences.getString("server_ip", "www.server-host.example:9999");
        // The user name and token are attached only when a custom server is saved; the default
        // host receives just the session and id.
        if (!thisAccount.equals("www.server-host.example:9999")) {
            request.username = userPreferences.getString("username", "");
            String token = userPreferences.getString("username", "");
            token += "m.salt-host.example";
            token = EPLMUtiles.digestToHex(token);
            request.token = token;
            try {
                params.put("json", request.toJson().toString());
            } catch (JSONException e) {
            }
            cb.url("/audit/cancel").type(JSONObject.class).params(params);
            aq.ajax(cb, thisAccount);
        } else {
            try {
                params.put("json", request.toJson().toString());
            } catch (JSONException e) {
            }
            cb.url("/audit/cancel").type(JSONObject.class).params(params);
            aq.ajax(cb);
        }
    }

    /**
     * Sends packetId, mcuId and type to /user/user_bind on the default host, with no user name or
     * token.
     */
    public void bindUser(final String packetId, final String mcuId, final int type) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, app.net.http.HttpResponse2 status) {
                PolicyRequest.this.callback(url, jo, status);

                try {
                    BindResponse response = new BindResponse();
                    response.fromJson(jo);
                    if (null != jo) {
                        int code = response.status.succeed;
                        // Only error codes 201901, 201902 and 13 produce anything visible: each
                        // shows a centred toast dialog with its own string. Any other outcome,
                        // success included, gives no listener call and no message here.
                        if (response.status.errorCode == 201901) {
                            com.braneza.BeeFramework.view.ToastDialog dialog = new com.braneza.BeeFramework.view.ToastDialog(PolicyRequest.this.mContext, PolicyRequest.this.mContext.getResources().getString(R.string.bind_packet_none));
                            dialog.setGravity(Gravity.CENTER, 0, 0);
                            dialog.show();
                            return;
                        } else if (response.status.errorCode == 201902) {
                            com.braneza.BeeFramework.view.ToastDialog dialog = new com.braneza.BeeFramework.view.ToastDialog(PolicyRequest.this.mContext, PolicyRequest.this.mContext.getResources().getString(R.string.service_fail));
                            dialog.setGravity(Gravity.CENTER, 0, 0);
                            dialog.show();
                            return;
                        } else if (response.status.errorCode == 13) {
                            com.braneza.BeeFramework.view.ToastDialog dialog = new com.braneza.BeeFramework.view.ToastDialog(PolicyRequest.this.mContext, PolicyRequest.this.mContext.getResources().getString(R.string.msg_modify_equipmentid_failed));
                            dialog.setGravity(Gravity.CENTER, 0, 0);
                            dialog.show();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        BindRequest request = new BindRequest();
        CommonParams common = CommonParams.getInstance();
        // Here the session goes into the common field rather than session, as it does in the other
        // requests.
        request.common = common;
        request.packetId = packetId;
        request.mcuId = mcuId;
        request.type = type;

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }
        cb.url("/user/user_bind").type(JSONObject.class).params(params);
        aq.ajax(cb);
    }

    public void joinGroup(int groupId, String groupName, String groupRank, String groupRemark) {
        // request is declared before the callback so the callback can read request.rankName; its
        // fields are filled in further down before sending, so that read sees groupRank.
        AuditRequest request = new AuditRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, app.net.http.HttpResponse2 status) {
                PolicyRequest.this.callback(url, jo, status);

                try {
                    AuditResponse response = new AuditResponse();
                    response.fromJson(jo);
                    if (null != jo) {
                        if (response.status.succeed == 1) {
                            // The succeed check and the errorCode branches are independent, so one
                            // response can both notify listeners and show a toast.
                            PolicyRequest.this.OnMessageResponse(url, jo, status);
                        }
                        // errorCode carries the outcome. A positive value is saved as groupid
                        // together with the rank name, so 42 stores groupid 42. A value of 0 shows
                        // the not-found message and -1 shows the request-sent message. Any other
                        // negative value shows nothing.
                        if (response.status.errorCode > 0) {
                            SharedPreferences.Editor editor = PolicyRequest.this.mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
                            editor.putInt("groupid", response.status.errorCode);
                            editor.putString("rank_name", request.rankName);
                            // commit writes synchronously, so the new groupid is already in
                            // preferences before the toast appears.
                            editor.commit();
                            com.braneza.BeeFramework.view.ToastDialog dialog = new com.braneza.BeeFramework.view.ToastDialog(PolicyRequest.this.mContext, "加入密友圈成功！Success to join！");
                            dialog.setGravity(Gravity.CENTER, 0, 0);
                            dialog.show();
                        } else if (response.status.errorCode == 0) {
                            com.braneza.BeeFramework.view.ToastDialog dialog = new com.braneza.BeeFramework.view.ToastDialog(PolicyRequest.this.mContext, "没有此密友圈！No such information！");
                            dialog.setGravity(Gravity.CENTER, 0, 0);
                            dialog.show();
                        } else if (response.status.errorCode == -1) {
                            com.braneza.BeeFramework.view.ToastDialog dialog = new com.braneza.BeeFramework.view.ToastDialog(PolicyRequest.this.mContext, "已发送申请加入密友圈！Request sent!");
                            dialog.setGravity(Gravity.CENTER, 0, 0);
                            dialog.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        CommonParams common = CommonParams.getInstance();
        request.session = common;
        request.groupId = groupId;
        request.rankName = groupRank;
        // groupName is sent in the username field.
        request.username = groupName;
        request.remark = groupRemark;

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }
        cb.url("/audit/join_group_new").type(JSONObject.class).params(params);

        com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.loading));
        // A loading dialog is attached for this call only, just before sending.
        aq.progress(dialog.mDialog);
        aq.ajax(cb);
    }
}
