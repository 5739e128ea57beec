/*
 * Models one specification value (id, label, price) together with the SpecificationItem it belongs
 * to. It converts to and from JSON with those four keys.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SPEC_VALUE")
public class SpecValue extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.ID)
    public String id;
    @Column(name = JsonKeys.LABEL)
    public String label;
    @Column(name = JsonKeys.PRICE)
    public String price;
    @Column(name = JsonKeys.SPECIFICATION)
    public SpecificationItem specification;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        id = jsonObject.optString(JsonKeys.ID);
        label = jsonObject.optString(JsonKeys.LABEL);
        // The price is kept as text exactly as read, with no numeric parsing. A missing key gives
        // "".
        price = jsonObject.optString(JsonKeys.PRICE);
        // The nested item is always replaced by a new instance, even when the key is missing or is
        // not an object.
        SpecificationItem specification_json = new SpecificationItem();
        specification_json.fromJson(jsonObject.optJSONObject(JsonKeys.SPECIFICATION));
        specification = specification_json;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.ID, id);
        jsonObject.put(JsonKeys.LABEL, label);
        jsonObject.put(JsonKeys.PRICE, price);
        // The specification key is written only when the nested item exists, which is always the
        // case after fromJson.
        if (null != specification)
        {
            jsonObject.put(JsonKeys.SPECIFICATION, specification.toJson());
        }

        return jsonObject;
    }
}
