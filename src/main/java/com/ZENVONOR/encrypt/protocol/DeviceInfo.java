/*
 * Maps one device record between JSON and the DEVICE table: fifteen string fields plus a nested
 * GoodImages entry under the PHOTO key. fromJson and toJson use the same JsonKeys constant for
 * each field, so a parsed record writes back under identical names. The nested images object is
 * built through GoodImages.fromJson and written through GoodImages.toJson.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "DEVICE")
public class DeviceInfo extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.ID)
    public String id;
    @Column(name = JsonKeys.CODE)
    public String code;
    @Column(name = JsonKeys.DETAIL)
    public String detail;
    @Column(name = JsonKeys.NAME)
    public String name;
    @Column(name = JsonKeys.STATE)
    public String state;
    @Column(name = JsonKeys.OWNER_ID)
    public String ownerId;
    @Column(name = JsonKeys.GROUPID)
    public String groupId;
    @Column(name = JsonKeys.USERID)
    public String userId;
    @Column(name = JsonKeys.USERNAME)
    public String userName;
    @Column(name = JsonKeys.POLICY_ID)
    public String policyId;
    @Column(name = JsonKeys.ITEM_ID)
    public String itemId;
    @Column(name = JsonKeys.STATUS)
    public String status;
    @Column(name = JsonKeys.VALUE)
    public String value;
    @Column(name = JsonKeys.GROUP_NAME)
    public String groupName;
    @Column(name = JsonKeys.TYPE_NAME)
    public String typeName;
    @Column(name = JsonKeys.PHOTO)
    public GoodImages images;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // optString returns an empty string for a missing key. After parsing, none of the string
        // fields is null, while on a new instance they all start as null.
        id = jsonObject.optString(JsonKeys.ID);
        code = jsonObject.optString(JsonKeys.CODE);
        detail = jsonObject.optString(JsonKeys.DETAIL);
        name = jsonObject.optString(JsonKeys.NAME);
        state = jsonObject.optString(JsonKeys.STATE);
        ownerId = jsonObject.optString(JsonKeys.OWNER_ID);
        groupId = jsonObject.optString(JsonKeys.GROUPID);
        userId = jsonObject.optString(JsonKeys.USERID);
        userName = jsonObject.optString(JsonKeys.USERNAME);
        policyId = jsonObject.optString(JsonKeys.POLICY_ID);
        itemId = jsonObject.optString(JsonKeys.ITEM_ID);
        status = jsonObject.optString(JsonKeys.STATUS);
        value = jsonObject.optString(JsonKeys.VALUE);
        groupName = jsonObject.optString(JsonKeys.GROUP_NAME);
        typeName = jsonObject.optString(JsonKeys.TYPE_NAME);
        // GoodImages.fromJson returns early on null. A missing or non-object PHOTO value therefore
        // leaves an instance with null url and thumb, not a null field.
        GoodImages images_json = new GoodImages();
        images_json.fromJson(jsonObject.optJSONObject(JsonKeys.PHOTO));
        images = images_json;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // In org.json, put with a null value removes the key. Fields that were never set are left
        // out of the output rather than written as null.
        jsonObject.put(JsonKeys.ID, id);
        jsonObject.put(JsonKeys.CODE, code);
        jsonObject.put(JsonKeys.DETAIL, detail);
        jsonObject.put(JsonKeys.NAME, name);
        jsonObject.put(JsonKeys.STATE, state);
        jsonObject.put(JsonKeys.OWNER_ID, ownerId);
        jsonObject.put(JsonKeys.GROUPID, groupId);
        jsonObject.put(JsonKeys.USERID, userId);
        jsonObject.put(JsonKeys.USERNAME, userName);
        jsonObject.put(JsonKeys.POLICY_ID, policyId);
        jsonObject.put(JsonKeys.ITEM_ID, itemId);
        jsonObject.put(JsonKeys.STATUS, status);
        jsonObject.put(JsonKeys.VALUE, value);
        jsonObject.put(JsonKeys.GROUP_NAME, groupName);
        jsonObject.put(JsonKeys.TYPE_NAME, typeName);
        // The photo key is written only when images has been set, either by fromJson or by the
        // caller.
        if (null != images)
        {
            jsonObject.put(JsonKeys.PHOTO, images.toJson());
        }

        return jsonObject;
    }
}
