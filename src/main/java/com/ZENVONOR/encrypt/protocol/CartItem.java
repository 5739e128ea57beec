/*
 * One cart line of id, name, price and quantity, all kept as strings, converted to and from JSON.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CART_ITEM")
public class CartItem extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.ID)
    public String id;
    @Column(name = JsonKeys.NAME)
    public String name;
    @Column(name = JsonKeys.PRICE)
    public String price;
    @Column(name = JsonKeys.QUANTITY)
    public String quantity;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Numbers in the JSON become strings here, so a price of 9.5 is stored as "9.5", and
        // missing keys give empty strings.
        id = jsonObject.optString(JsonKeys.ID);
        name = jsonObject.optString(JsonKeys.NAME);
        price = jsonObject.optString(JsonKeys.PRICE);
        quantity = jsonObject.optString(JsonKeys.QUANTITY);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Null fields are omitted by put, so a new CartItem serializes to an empty object while a
        // parsed one keeps all four keys.
        jsonObject.put(JsonKeys.ID, id);
        jsonObject.put(JsonKeys.NAME, name);
        jsonObject.put(JsonKeys.PRICE, price);
        jsonObject.put(JsonKeys.QUANTITY, quantity);

        return jsonObject;
    }
}
