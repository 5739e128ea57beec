/*
 * Cart payload made of a totals Cart under the total key and a list of CartItem under the
 * goods-list key. fromJson fills both from JSON, and toJson rebuilds them, always writing the list
 * key even when the list is empty.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CART_DATA")
public class CartData extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.TOTAL)
    public Cart cart;
    /**
     * Filled only by appending in fromJson; it must stay non-null because toJson loops over it
     * without a check.
     */
    public ArrayList<CartItem> goodsList = new ArrayList<CartItem>();

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        Cart cart_json = new Cart();
        cart_json.fromJson(jsonObject.optJSONObject(JsonKeys.TOTAL));
        cart = cart_json;
        // An absent or non-array key leaves the list unchanged, and a second parse appends again
        // rather than replacing, so the same 2-item reply parsed twice gives 4 items.
        JSONArray goodsListArray = jsonObject.optJSONArray(JsonKeys.GOODS_LIST);
        if (goodsListArray != null)
        {
            for (int i = 0; i < goodsListArray.length(); i++)
            {
                CartItem item = new CartItem();
                item.fromJson(goodsListArray.getJSONObject(i));
                goodsList.add(item);
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        if (null != cart)
        {
            jsonObject.put(JsonKeys.TOTAL, cart.toJson());
        }
        // An empty list is still written as an empty array, so the key is present in every output.
        JSONArray goodsListArray = new JSONArray();
        for (CartItem item : goodsList)
        {
            goodsListArray.put(item.toJson());
        }
        jsonObject.put(JsonKeys.GOODS_LIST, goodsListArray);

        return jsonObject;
    }
}
