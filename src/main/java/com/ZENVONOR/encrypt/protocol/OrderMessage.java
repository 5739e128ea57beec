/*
 * Maps an order message between JSON and the ORDER_MESSAGE table: eleven string fields, a nested
 * ORDER_INFO object and a list of PolicyGoods from GOODS_LIST. fromJson fills the strings, builds
 * a fresh ORDER_INFO, then appends each goods element through PolicyGoods.fromJson. toJson writes
 * the strings, writes ORDER_INFO only when non-null, and always writes the goods array.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_MESSAGE")
public class OrderMessage extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.ID)
    public String id;
    @Column(name = JsonKeys.TYPE)
    public String type;
    @Column(name = JsonKeys.TITLE)
    public String title;
    @Column(name = JsonKeys.TIME)
    public String time;
    @Column(name = JsonKeys.USER)
    public String user;
    @Column(name = JsonKeys.STATE)
    public String state;
    @Column(name = JsonKeys.REMARK)
    public String remark;
    /**
     * count and amount are kept as strings, and no numeric parsing happens here, so any arithmetic
     * on them must convert them first.
     */
    @Column(name = JsonKeys.CONTENT)
    public String content;
    @Column(name = JsonKeys.COUNT)
    public String count;
    @Column(name = JsonKeys.AMOUNT)
    public String amount;
    @Column(name = JsonKeys.NAME)
    public String name;
    /**
     * A fresh instance is assigned on every fromJson even when the key is missing, with null
     * passed to that type's fromJson.
     */
    @Column(name = JsonKeys.ORDER_INFO)
    public ORDER_INFO orderInfo;
    public ArrayList<PolicyGoods> goods = new ArrayList<PolicyGoods>();

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        id = jsonObject.optString(JsonKeys.ID);
        type = jsonObject.optString(JsonKeys.TYPE);
        title = jsonObject.optString(JsonKeys.TITLE);
        time = jsonObject.optString(JsonKeys.TIME);
        user = jsonObject.optString(JsonKeys.USER);
        state = jsonObject.optString(JsonKeys.STATE);
        remark = jsonObject.optString(JsonKeys.REMARK);
        content = jsonObject.optString(JsonKeys.CONTENT);
        count = jsonObject.optString(JsonKeys.COUNT);
        amount = jsonObject.optString(JsonKeys.AMOUNT);
        name = jsonObject.optString(JsonKeys.NAME);
        ORDER_INFO orderInfo_json = new ORDER_INFO();
        orderInfo_json.fromJson(jsonObject.optJSONObject(JsonKeys.ORDER_INFO));
        orderInfo = orderInfo_json;
        // GOODS_LIST is optional. Elements are appended in array order, and a non-object element
        // throws JSONException, ending the parse.
        JSONArray goodsArray = jsonObject.optJSONArray(JsonKeys.GOODS_LIST);
        if (goodsArray != null)
        {
            for (int i = 0; i < goodsArray.length(); i++)
            {
                PolicyGoods item = new PolicyGoods();
                item.fromJson(goodsArray.getJSONObject(i));
                goods.add(item);
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.ID, id);
        jsonObject.put(JsonKeys.TYPE, type);
        jsonObject.put(JsonKeys.TITLE, title);
        jsonObject.put(JsonKeys.TIME, time);
        jsonObject.put(JsonKeys.USER, user);
        jsonObject.put(JsonKeys.STATE, state);
        jsonObject.put(JsonKeys.REMARK, remark);
        jsonObject.put(JsonKeys.CONTENT, content);
        jsonObject.put(JsonKeys.COUNT, count);
        jsonObject.put(JsonKeys.AMOUNT, amount);
        jsonObject.put(JsonKeys.NAME, name);
        if (null != orderInfo)
        {
            jsonObject.put(JsonKeys.ORDER_INFO, orderInfo.toJson());
        }
        // The goods array is always emitted, empty when the list is empty, so consumers always
        // find the key.
        JSONArray goodsArray = new JSONArray();
        for (PolicyGoods item : goods)
        {
            goodsArray.put(item.toJson());
        }
        jsonObject.put(JsonKeys.GOODS_LIST, goodsArray);

        return jsonObject;
    }
}
