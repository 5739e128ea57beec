/*
 * Client model for the shopping cart and checkout flow. Each public method fills a protocol
 * request with the shared CommonParams, serializes it into a single "json" parameter, points a
 * BeeCallback at an endpoint path and sends it with aq.ajax. The callbacks parse the reply into
 * the matching response type and copy results into public fields, then call OnMessageResponse so
 * listeners can read those fields. loadCart and reloadCart fill cart, cartItems and cartCount;
 * checkOrder fills order, checkedItems, shippingOptions, promotions and orderJson; finishOrder
 * fills orderId. The static instance lets other code reach the most recently built model.
 */
package com.ZENVONOR.encrypt.api;

import android.content.Context;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.protocol.Cart;
import com.ZENVONOR.encrypt.protocol.CartData;
import com.ZENVONOR.encrypt.protocol.CartDeleteRequest;
import com.ZENVONOR.encrypt.protocol.CartItem;
import com.ZENVONOR.encrypt.protocol.CartListRequest;
import com.ZENVONOR.encrypt.protocol.CartListResponse;
import com.ZENVONOR.encrypt.protocol.CartResponse;
import com.ZENVONOR.encrypt.protocol.CartUpdateRequest;
import com.ZENVONOR.encrypt.protocol.CheckOrderData;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.FlowCheckOrderRequest;
import com.ZENVONOR.encrypt.protocol.FlowCheckOrderResponse;
import com.ZENVONOR.encrypt.protocol.OrderDoneData;
import com.ZENVONOR.encrypt.protocol.OrderDoneRequest;
import com.ZENVONOR.encrypt.protocol.OrderDoneResponse;
import com.ZENVONOR.encrypt.protocol.OrderSummary;
import com.ZENVONOR.encrypt.protocol.Promotion;
import com.ZENVONOR.encrypt.protocol.ShippingOption;
import com.ZENVONOR.encrypt.protocol.ValidateIntegralData;
import com.ZENVONOR.encrypt.protocol.ValidateIntegralRequest;
import com.ZENVONOR.encrypt.protocol.ValidateIntegralResponse;
import com.braneza.BeeFramework.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.HttpResponse2;

public class OrderApi2 extends BaseModel {

	/**
	 * Overwritten by every constructor call, so it always refers to the newest OrderApi2.
	 */
	private static OrderApi2 instance;
    /**
     * Goods from the last successful cart list; checkedItems instead holds the goods returned by
     * checkOrder.
     */
    public ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
    public ArrayList<CartItem> checkedItems = new ArrayList<CartItem>();
    public ArrayList<Promotion> promotions = new ArrayList<Promotion>();
    public ArrayList<ShippingOption> shippingOptions = new ArrayList<ShippingOption>();
    public OrderSummary order;
    public Cart cart;
    /**
     * Sum of item quantities in the cart, not the number of distinct lines; recomputed from zero
     * on each successful cart load.
     */
    public int cartCount;
    public int orderId;
    /**
     * Full text of the last successful checkOrder response, kept as-is alongside the parsed
     * fields.
     */
    public String orderJson;
    
    public OrderApi2(Context context) {
        super(context);
        instance = this;
    }
    
    /**
     * Returns null until an OrderApi2 has been constructed.
     */
    public static OrderApi2 getInstance()
    {
    	return instance;
    }
    
    /**
     * Shows a progress dialog and runs the base callback first; reloadCart sends the same request
     * without either.
     */
    public void loadCart()
    {
        CartListRequest request = new CartListRequest();
        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, HttpResponse2 status) {
                OrderApi2.this.callback(url, jo, status);
                try {
                	CartListResponse response = new CartListResponse();
                	response.fromJson(jo);
                    if (jo != null) {
                        if (response.status.succeed == 1) {
                        	CartData cartData = response.data;
                        	cart = cartData.cart;
                        	ArrayList<CartItem> goods = cartData.goodsList;
                        	// Clearing before refilling means a successful reply with a null or
                        	// empty goodsList leaves cartItems empty and cartCount 0.
                        	cartItems.clear();
                        	cartCount = 0;
                            if (goods != null && goods.size() > 0) {
                            	cartItems.clear();
                                for (int i = 0; i < goods.size(); i++) {
                                	CartItem item = goods.get(i);
                                	cartItems.add(item);
                                	// For example, two items with quantities 2 and 3 give
                                	// cartCount 5.
                                	cartCount += Integer.valueOf(item.quantity);
                                }
                            }
                            // Listeners are notified only on success, so they never see a
                            // half-updated cart.
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                	e.printStackTrace();
                }
            }
        };
        
        request.commonParams = CommonParams.getInstance();
    	Map<String, String> params = new HashMap<String, String>();
    	try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        callback.url("/cart/list").type(JSONObject.class).params(params);
        
        com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog);
        
        aq.ajax(callback);    	
    }
    
    /**
     * Fetches the order preview used at checkout: order summary, goods, shipping choices and
     * promotions.
     */
    public void checkOrder()
    {
        FlowCheckOrderRequest request = new FlowCheckOrderRequest();
        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, HttpResponse2 status) {
                OrderApi2.this.callback(url, jo, status);
                try {
                	FlowCheckOrderResponse response = new FlowCheckOrderResponse();
                	response.fromJson(jo);
                    if (jo != null) {
                        if (response.status.succeed == 1) {
                        	CheckOrderData checkOrderData = response.data;
                        	
                        	order = checkOrderData.order;
                            
                            ArrayList<CartItem> goods = checkOrderData.goodsList;
                            // Each list is cleared and refilled only on success, so after a failed
                            // check the previous preview data stays in the fields.
                            checkedItems.clear();
                            if (goods != null && goods.size() > 0) {                           
                                checkedItems.addAll(goods);
                            }
                            
                            // Recorded only on success; a failed check leaves the previous text
                            // here.
                            orderJson = jo.toString();
                            
                            ArrayList<ShippingOption> options = checkOrderData.shippingList;
                            shippingOptions.clear();
                            if (options != null && options.size() > 0) {
                                shippingOptions.addAll(options);
                            }
                            
                            ArrayList<Promotion> proms = checkOrderData.promotions;
                            promotions.clear();
                            if (proms != null && proms.size() > 0) {
                                promotions.addAll(proms);
                            }
                            
                        }
                        // Unlike the cart loaders, listeners are notified for any non-null body,
                        // even when succeed is not 1, so they must check the status themselves.
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                	e.printStackTrace();
                }
            }
        };
        
        // This request type takes the common parameters in its session field rather than
        // commonParams.
        request.session = CommonParams.getInstance();
    	Map<String, String> params = new HashMap<String, String>();
    	try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        callback.url("/flow/checkOrder").type(JSONObject.class).params(params);
        
        com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog);
        
        aq.ajax(callback);
    }
    
    /**
     * Same parsing as loadCart but without a progress dialog and without calling the base model's
     * callback before parsing.
     */
    public void reloadCart()
    {
        CartListRequest request = new CartListRequest();
        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, HttpResponse2 status) {
                try {
                	CartListResponse response = new CartListResponse();
                	response.fromJson(jo);
                    if (jo != null) {
                        if (response.status.succeed == 1) {
                        	CartData cartData = response.data;
                        	cart = cartData.cart;
                        	ArrayList<CartItem> goods = cartData.goodsList;
                        	cartItems.clear();
                        	cartCount = 0;
                            if (goods != null && goods.size() > 0) {
                            	cartItems.clear();
                                for (int i = 0; i < goods.size(); i++) {
                                	CartItem item = goods.get(i);
                                	cartItems.add(item);
                                	cartCount += Integer.valueOf(item.quantity);
                                }
                            }
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                	e.printStackTrace();
                }
            }
        };
        
        request.commonParams = CommonParams.getInstance();
    	Map<String, String> params = new HashMap<String, String>();
    	try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        callback.url("/cart/list").type(JSONObject.class).params(params);
        
        aq.ajax(callback);
    }
    
    /**
     * Neither endpoint touches cartItems or cartCount here; those change only when loadCart or
     * reloadCart runs again.
     */
    public void deleteCartItem(int id)
    {
        CartDeleteRequest request = new CartDeleteRequest();
        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, HttpResponse2 status) {
                OrderApi2.this.callback(url, jo, status);
                try {
                	CartResponse response = new CartResponse();
                	response.fromJson(jo);
                    if (jo != null) {
                        if (response.status.succeed == 1) {
                        	// Listeners hear only about successful deletions; a failure produces
                        	// no notification.
                        	OnMessageResponse(url, jo, status);
                        }                       
                    }
                } catch (JSONException e) {
                	e.printStackTrace();
                }
            }
        };

        request.commonParams = CommonParams.getInstance();
        request.id = id;
    	Map<String, String> params = new HashMap<String, String>();
    	try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // id 为 -1 时清空整个购物车
        if (id == -1)
        	callback.url("/cart/delete_all").type(JSONObject.class).params(params);
        else
        	callback.url("/cart/delete").type(JSONObject.class).params(params);
        
        com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog);
        
        aq.ajax(callback);
    }
    
    /**
     * count is sent as given; the local cart fields are not updated until the cart is reloaded.
     */
    public void updateCartItem(int id, int count)
    {
        CartUpdateRequest request = new CartUpdateRequest();
        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, HttpResponse2 status) {
                OrderApi2.this.callback(url, jo, status);
                try {
                	CartResponse response = new CartResponse();
                	response.fromJson(jo);
                    if (jo != null) {
                        // Notifies for any non-null body without checking succeed, so listeners
                        // must inspect the status in the JSON.
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                	e.printStackTrace();
                }
            }
        };

        request.commonParams = CommonParams.getInstance();
        request.id = id;
        request.count = count;
    	Map<String, String> params = new HashMap<String, String>();
    	try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        callback.url("/cart/update").type(JSONObject.class).params(params);
        
        com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog);
        
        aq.ajax(callback);
    }
    
    /**
     * Places the order; shipping, address, note, invoice payee and magicorder id are passed
     * through unchanged. paytopid and bonus_id must be non-null because equals is called on them.
     */
    public void finishOrder(String shipping_id, String address_id, String postscript, String inv_payee, String bonus_id, String magicorder_id, String paytopid)
    {
    	OrderDoneRequest request = new OrderDoneRequest();
        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, HttpResponse2 status) {
                OrderApi2.this.callback(url, jo, status);
                try {
                	OrderDoneResponse response = new OrderDoneResponse();
                	response.fromJson(jo);
                    if (jo != null) {
                        if (response.status.succeed == 1) {
                        	OrderDoneData orderDoneData = response.data;
                            // orderId changes only on success, so after a failed submission it
                            // still holds the previous order's id.
                            orderId = orderDoneData.orderId;
                            
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                	e.printStackTrace();
                }
            }
        };
        
        request.commonParams = CommonParams.getInstance();
        request.shippingId = shipping_id;
        request.addressId = address_id;
        request.postscript = postscript;
        request.invPayee = inv_payee;
        // "-1" 表示不传该参数
        if (!paytopid.equals("-1"))
        	request.payTopId = paytopid;
        if (!bonus_id.equals("-1"))
        	request.bonusId = bonus_id;
        // Sent as given; unlike bonus_id and paytopid, no "-1" value is filtered out.
        request.magicOrderId = magicorder_id;
        
    	Map<String, String> params = new HashMap<String, String>();
    	try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Sent to /flow/done with a progress dialog, like the other checkout requests.
        callback.url("/flow/done").type(JSONObject.class).params(params);
        com.braneza.BeeFramework.view.MyProgressDialog dialog = new com.braneza.BeeFramework.view.MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog);
        
        aq.ajax(callback);
    }
    
    /**
     * Asks the server to check an integral amount given as a string; no field of this model is
     * updated, so listeners read the result from the JSON passed to OnMessageResponse.
     */
    public void validateIntegral(String num) {
		
    	ValidateIntegralRequest request = new ValidateIntegralRequest();
        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, HttpResponse2 status) {
                OrderApi2.this.callback(url, jo, status);
                try {
                	ValidateIntegralResponse response = new ValidateIntegralResponse();
                	response.fromJson(jo);
                    if (jo != null) {                       
                        if (response.status.succeed == 1) {
                            ValidateIntegralData data = response.data;
                            String amount = data.amount;
                            String amountText = data.amountText;
                            
                            // Notification happens only when succeed is 1.
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                	e.printStackTrace();
                }
            }
        };
        
        request.commonParams = CommonParams.getInstance();
        request.integral = num;
        
    	Map<String, String> params = new HashMap<String, String>();
    	try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        callback.url("/validate/integral").type(JSONObject.class).params(params);
        
        // Sent without a progress dialog.
        aq.ajax(callback);
	}
}
