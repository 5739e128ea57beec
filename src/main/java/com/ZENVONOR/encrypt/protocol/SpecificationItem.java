/*
 * Carries a specification's attribute type, read from and written to a single JSON key.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SPECIFICATION")
public class SpecificationItem extends com.external.activeandroid.Model
{
    /**
     * These are the two attrType strings this class names. attrType keeps whatever text arrives,
     * so other values pass through unchecked.
     */
    public static final String SINGLE_SELECT = "1";
    public static final String MULTIPLE_SELECT = "2";

    @Column(name = JsonKeys.ATTR_TYPE)
    public String attrType;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // A missing key yields "".
        attrType = jsonObject.optString(JsonKeys.ATTR_TYPE);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.ATTR_TYPE, attrType);

        return jsonObject;
    }
}
