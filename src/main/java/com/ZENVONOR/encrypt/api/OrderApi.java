/*
 * Wraps the backend's order endpoints: listing with paging, paying, shipment tracking, cancelling
 * and confirming receipt. Each method builds a protocol request, attaches the shared CommonParams
 * session where it sets one, and serializes the request into a single "json" parameter. It then
 * sends the request through the inherited aq helper. The anonymous callbacks store results in this
 * object's public fields before calling OnMessageResponse, so listeners read orders, pageInfo, the
 * pay fields or expressList from here. loadMoreOrders works out its page from the current size of
 * orders, so it expects loadOrders to have filled the list first for the same status.
 */
package com.ZENVONOR.encrypt.api;

import android.content.Context;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.protocol.AuditRequest;
import com.ZENVONOR.encrypt.protocol.AuditResponse;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.ConfirmReceiptRequest;
import com.ZENVONOR.encrypt.protocol.ConfirmReceiptResponse;
import com.ZENVONOR.encrypt.protocol.ExpressInfo;
import com.ZENVONOR.encrypt.protocol.ExpressItem;
import com.ZENVONOR.encrypt.protocol.ExpressRequest;
import com.ZENVONOR.encrypt.protocol.ExpressResponse;
import com.ZENVONOR.encrypt.protocol.OrderMessage;
import com.ZENVONOR.encrypt.protocol.Pagination;
import com.ZENVONOR.encrypt.protocol.PaginatedResponse;
import com.ZENVONOR.encrypt.protocol.PayOrderRequest;
import com.ZENVONOR.encrypt.protocol.PayOrderResponse;
import com.ZENVONOR.encrypt.protocol.PolicyListRequest;
import com.ZENVONOR.encrypt.protocol.PolicyListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi extends com.braneza.BeeFramework.model.BaseModel {
	/**
	 * Paging info from the most recent successful list response, replaced as a whole each time.
	 */
	public PaginatedResponse pageInfo;
	public String expressNo;

	/**
	 * Shared by both list loaders: loadOrders clears and refills it, and loadMoreOrders appends to
	 * it.
	 */
	public ArrayList<OrderMessage> orders = new ArrayList<OrderMessage>();
	public ArrayList<ExpressItem> expressList = new ArrayList<ExpressItem>();

	public String payUrl;
	public String payMethod;
	public String payTime;
	/**
	 * The pay fields start as empty strings, so callers read "" rather than null until a payOrder
	 * response arrives.
	 */
	public OrderApi(Context context) {
		super(context);
		payUrl = "";
		payMethod = "";
		payTime = "";
	}

	/**
	 * Requests the first page of orders with the given status and replaces the contents of orders
	 * with the result.
	 */
	public void loadOrders(final String orderStatus)
	{
		final PolicyListRequest request = new PolicyListRequest();
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, app.net.http.HttpResponse2 status) {
				// The base callback runs before parsing, on every response including a null one.
				OrderApi.this.callback(url, json, status);
				try{
					PolicyListResponse response = new PolicyListResponse();
					response.fromJson(json);
					// A null body returns here, so listeners get no OnMessageResponse call for it.
					if (json==null)
						return;
					if(response.status.succeed == 1)
					{
						// The list is cleared only after a successful response, so a failed
						// refresh keeps the orders already shown; a success with no policies
						// leaves the list empty.
						orders.clear();
						ArrayList<OrderMessage> orderArray = response.policies;
						if (orderArray!=null && orderArray.size()>0)
						{
							orders.addAll(orderArray);
						}

						pageInfo = response.paginated;

					}

					// This runs for any non-null body, successful or not, so listeners must check
					// the status themselves.
					OrderApi.this.OnMessageResponse(url, json, status);
				}catch (JSONException e) {	
					e.printStackTrace();
				}
			}
		};

		CommonParams comm = CommonParams.getInstance();
		Pagination page = new Pagination();
		page.page = 1;
		// The page size of 10 must match the divisor used in loadMoreOrders, or the next-page
		// calculation drifts.
		page.count = 10;
		
		request.session = comm;
		request.pagination = page;
		request.orderStatus = orderStatus;
		
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // The whole request is sent as one JSON string under the "json" key.
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {

        }

        callback.url("/order/list").type(JSONObject.class).params(params);

        com.braneza.BeeFramework.view.MyProgressDialog pg = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// A blocking progress dialog is shown while the request runs; loadMoreOrders does not show
		// one.
		aq.progress(pg.mDialog);
		aq.ajax(callback);
	}
	
	/**
	 * Fetches the page after those already held and appends its orders to orders without clearing.
	 */
	public void loadMoreOrders(final String orderStatus)
	{
		final PolicyListRequest request = new PolicyListRequest();
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, app.net.http.HttpResponse2 status) {
				OrderApi.this.callback(url, json, status);
				try{
					PolicyListResponse response = new PolicyListResponse();
					response.fromJson(json);
					// There is no early return here, so OnMessageResponse is still reached when
					// this block is skipped.
					if(json != null && response.status.succeed == 1)
					{
						
						ArrayList<OrderMessage> orderArray = response.policies;
						if (orderArray!=null && orderArray.size()>0)
						{
							for (int i=0; i < orderArray.size(); i++)
							{
								OrderMessage order = orderArray.get(i);
								orders.add(order);
							}
						}
						
						pageInfo = response.paginated;
					}

										
					OrderApi.this.OnMessageResponse(url, json, status);
				}catch (JSONException e) {	
					e.printStackTrace();
				}

			}
		};

		CommonParams comm = CommonParams.getInstance();
		Pagination page = new Pagination();
		// Integer division picks the page: 20 loaded orders gives 20/10+1 = 3, and 15 gives
		// 15/10+1 = 2.
		page.page = orders.size()/10 + 1;
		page.count = 10;
		
		request.session = comm;
		request.pagination = page;
		request.orderStatus = orderStatus;
		
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {

        }

        callback.url("/order/list").type(JSONObject.class).params(params);

		aq.ajax(callback);
	}

	
	/**
	 * Asks the server to pay the given order, then stores the returned pay method, URL and time in
	 * the pay fields.
	 */
	public void payOrder(int orderId){

		PayOrderRequest request = new PayOrderRequest();
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, app.net.http.HttpResponse2 status) {
				OrderApi.this.callback(url, json, status);
				try{
					PayOrderResponse response = new PayOrderResponse();
					response.fromJson(json);
					if (json==null) {
						return;
					}
					// These fields are copied without checking status.succeed, so they hold
					// whatever payInfo the response carried.
					payMethod = response.payInfo.payMethod;
					payUrl = response.payInfo.payUrl;
					payTime = response.payInfo.payTime;

					OrderApi.this.OnMessageResponse(url, json, status);
				}catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};

        CommonParams comm = CommonParams.getInstance();
		request.session = comm;
		request.orderId = orderId;

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {

        }

        callback.url("/order/pay").type(JSONObject.class).params(params);

        com.braneza.BeeFramework.view.MyProgressDialog pg = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

        aq.progress(pg.mDialog);
        aq.ajax(callback);
	}

	/**
	 * Looks up shipment tracking. The parameter shadows the expressNo field, which is set later
	 * from the response through OrderApi.this.
	 */
	public void queryExpress(String expressNo){

		ExpressRequest request = new ExpressRequest();
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, app.net.http.HttpResponse2 status) {
				OrderApi.this.callback(url, json, status);
				try{
					ExpressResponse response = new ExpressResponse();
					response.fromJson(json);
					if (json==null) {
						return;
					}
					if (response.status.succeed == 1)
					{
						ExpressInfo express = response.express;
                        OrderApi.this.expressNo = express.expressNo;
                        ArrayList<ExpressItem> expressArray = express.items;
						// expressList is replaced only when the response has items; an empty or
						// missing item list keeps the previous entries.
						if (expressArray!=null && expressArray.size()>0)
						{
							expressList.clear();
							expressList.addAll(expressArray);
						}
					}
					OrderApi.this.OnMessageResponse(url, json, status);
				}catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};

		CommonParams comm = CommonParams.getInstance();
		request.session = comm;
		request.expressNo = expressNo;

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {

        }

        callback.url("/order/express").type(JSONObject.class).params(params);

        com.braneza.BeeFramework.view.MyProgressDialog pg = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

        aq.progress(pg.mDialog);
        aq.ajax(callback);
	}

	/**
	 * Cancels an order through an AuditRequest, whose id field carries the order id.
	 */
	public void cancelOrder(int orderId){

		AuditRequest request = new AuditRequest();
		
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, app.net.http.HttpResponse2 status) {
				OrderApi.this.callback(url, json, status);
				try{
					AuditResponse response = new AuditResponse();
					response.fromJson(json);
					if (json==null)
						return;
					// Listeners are notified only on success; a failed cancel produces no
					// OnMessageResponse call.
					if(response.status.succeed == 1)
					{

						OrderApi.this.OnMessageResponse(url, json, status);

					}

				}catch (JSONException e) {	
					e.printStackTrace();
				}				
			}
			
		};
		
		request.session = CommonParams.getInstance();
		request.id = orderId;

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {

        }

        callback.url("/order/cancel").type(JSONObject.class).params(params);

		aq.ajax(callback);
	}
	
	/**
	 * Confirms receipt of an order. As with cancelOrder, listeners hear back only when the server
	 * reports success.
	 */
	public void confirmReceipt(int orderId){
		ConfirmReceiptRequest request = new ConfirmReceiptRequest();
		
		com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, app.net.http.HttpResponse2 status) {
				OrderApi.this.callback(url, json, status);
				try{
					ConfirmReceiptResponse response = new ConfirmReceiptResponse();
					response.fromJson(json);
					if (json==null)
						return;
					if(response.status.succeed == 1)
					{
						OrderApi.this.OnMessageResponse(url, json, status);
					}
					
				}catch (JSONException e) {	
					e.printStackTrace();
				}				
			}
			
		};
		
		request.session = CommonParams.getInstance();
		request.orderId = orderId;

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {

        }

        callback.url("/order/affirmReceived").type(JSONObject.class).params(params);

		aq.ajax(callback);
	}

}
