/*
 * Checkout payload combining an OrderSummary with three lists: goods as CartItem, shipping choices
 * as ShippingOption and promotions as Promotion. fromJson fills the summary and appends each JSON
 * array element to its list, while toJson writes the summary if set and always writes all three
 * arrays, empty ones included. The three lists follow one pattern, so a change to how one is read
 * or written usually belongs in all three.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CHECK_ORDER_DATA")
public class CheckOrderData extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.ORDER)
    public OrderSummary order;
    /**
     * The three lists start empty and are only appended to, and they must stay non-null because
     * toJson loops over them unchecked.
     */
    public ArrayList<CartItem> goodsList = new ArrayList<CartItem>();
    public ArrayList<ShippingOption> shippingList = new ArrayList<ShippingOption>();
    public ArrayList<Promotion> promotions = new ArrayList<Promotion>();

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // order is replaced by a new OrderSummary even when the key is missing.
        OrderSummary order_json = new OrderSummary();
        order_json.fromJson(jsonObject.optJSONObject(JsonKeys.ORDER));
        order = order_json;
        // Each array is optional: an absent or non-array key skips its loop and leaves that list
        // unchanged. Parsing into the same object twice appends, so a reply with 2 goods parsed
        // twice leaves 4.
        JSONArray goodsListArray = jsonObject.optJSONArray(JsonKeys.GOODS_LIST);
        if (goodsListArray != null)
        {
            for (int i = 0; i < goodsListArray.length(); i++)
            {
                CartItem item = new CartItem();
                // A non-object element throws JSONException, stopping the parse with earlier lists
                // and items already filled.
                item.fromJson(goodsListArray.getJSONObject(i));
                goodsList.add(item);
            }
        }
        JSONArray shippingListArray = jsonObject.optJSONArray(JsonKeys.SHIPPING_LIST);
        if (shippingListArray != null)
        {
            for (int i = 0; i < shippingListArray.length(); i++)
            {
                ShippingOption item = new ShippingOption();
                item.fromJson(shippingListArray.getJSONObject(i));
                shippingList.add(item);
            }
        }
        JSONArray promotionsArray = jsonObject.optJSONArray(JsonKeys.PROMOTIONS);
        if (promotionsArray != null)
        {
            for (int i = 0; i < promotionsArray.length(); i++)
            {
                Promotion item = new Promotion();
                item.fromJson(promotionsArray.getJSONObject(i));
                promotions.add(item);
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != order)
        {
            jsonObject.put(JsonKeys.ORDER, order.toJson());
        }
        // Arrays are rebuilt from the lists in list order, so element order matches the order in
        // which they were parsed.
        JSONArray goodsListArray = new JSONArray();
        for (CartItem item : goodsList)
        {
            goodsListArray.put(item.toJson());
        }
        jsonObject.put(JsonKeys.GOODS_LIST, goodsListArray);
        JSONArray shippingListArray = new JSONArray();
        for (ShippingOption item : shippingList)
        {
            shippingListArray.put(item.toJson());
        }
        jsonObject.put(JsonKeys.SHIPPING_LIST, shippingListArray);
        JSONArray promotionsArray = new JSONArray();
        for (Promotion item : promotions)
        {
            promotionsArray.put(item.toJson());
        }
        jsonObject.put(JsonKeys.PROMOTIONS, promotionsArray);

        return jsonObject;
    }
}
