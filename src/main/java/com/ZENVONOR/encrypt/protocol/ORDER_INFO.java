/*
 * Carries one order's amount, description, pay code, subject, serial number and numeric id,
 * converting them to and from a flat JSON object with the same key names. It implements
 * Serializable, so instances can also go through Java serialization.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_INFO")
public class ORDER_INFO extends com.external.activeandroid.Model implements Serializable {
    @Column (name = "order_amount")
	public String order_amount;
    @Column (name = "desc")
	public String desc;
    @Column (name = "pay_code")
	public String pay_code;
    @Column (name = "subject")
	public String subject;
    @Column (name = "order_sn")
	public String order_sn;
    @Column (name = "order_id")
	public int order_id;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        order_amount = jsonObject.optString("order_amount");
        desc = jsonObject.optString("desc");
        pay_code = jsonObject.optString("pay_code");
        subject = jsonObject.optString("subject");
        order_sn = jsonObject.optString("order_sn");
        // optInt gives 0 when order_id is missing or not numeric, and it parses numeric strings,
        // so "42" becomes 42.
        order_id = jsonObject.optInt("order_id");
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Any field left null is removed by put, so a partly filled object serializes with fewer
        // keys; order_id is an int and is always written.
        jsonObject.put("order_amount", order_amount);
        jsonObject.put("desc", desc);
        jsonObject.put("pay_code", pay_code);
        jsonObject.put("subject", subject);
        jsonObject.put("order_sn", order_sn);
        jsonObject.put("order_id", order_id);

        return jsonObject;
    }
}
