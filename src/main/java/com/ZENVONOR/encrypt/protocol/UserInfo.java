/*
 * Maps a user profile between JSON and a database row. It keeps identity, rank, group, key,
 * permission-flag, version, date and points fields, plus a nested OrderNum. fromJson reads each
 * field with org.json's opt getters and replaces the OrderNum. toJson writes every field back
 * under the same JsonKeys constants, adding the OrderNum's own JSON when one is set.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "USER")
public class UserInfo extends com.external.activeandroid.Model
{
    /**
     * The column is named "USER_id", but JSON uses JsonKeys.USERID in both directions. Renaming
     * either one does not affect the other.
     */
    @Column(name = "USER_id")
    public int userId;
    @Column(name = JsonKeys.USERNAME)
    public String username;
    @Column(name = JsonKeys.BRIEF)
    public String brief;
    @Column(name = JsonKeys.NAME)
    public String name;
    @Column(name = JsonKeys.RANK_NAME)
    public String rankName;
    @Column(name = JsonKeys.RANK_LEVEL)
    public int rankLevel;
    @Column(name = JsonKeys.GROUPID)
    public int groupId;
    @Column(name = JsonKeys.GROUPGUID)
    public String groupGuid;
    /**
     * Unlike groupId this is a String, so its JSON value is kept as text.
     */
    @Column(name = JsonKeys.CHILD_GROUPID0)
    public String childGroupId;
    @Column(name = JsonKeys.PRIV)
    public int priv;
    @Column(name = JsonKeys.PARENT_ID)
    public int parentId;
    /**
     * pubSymKey and keyId are stored and passed on as plain strings; this class does not read or
     * change their content.
     */
    @Column(name = JsonKeys.PUBSYMKEY)
    public String pubSymKey;
    @Column(name = JsonKeys.KEYID)
    public String keyId;
    @Column(name = JsonKeys.GROUPWATERMARKINFO)
    public String groupWatermarkInfo;
    @Column(name = JsonKeys.SHAREFLAG)
    public int shareFlag;
    /**
     * Each int field from here through showAddPasswordLog is read with optInt. A missing or
     * non-numeric value becomes 0, so 0 cannot be told apart from an absent key.
     */
    @Column(name = JsonKeys.RIGHT_DEL_PASSWORD_OK)
    public int rightDelPasswordOk;
    @Column(name = JsonKeys.DEPART_SUPER_DEL_PASSWORD)
    public int departSuperDelPassword;
    @Column(name = JsonKeys.SUPER_DEL_PASSWORD)
    public int superDelPassword;
    @Column(name = JsonKeys.TXT_XIEZIBAN_ADD)
    public int txtXiezibanAdd;
    @Column(name = JsonKeys.ACDSEE_ADD_PASSWORD)
    public int acdseeAddPassword;
    @Column(name = JsonKeys.PG_PLAY_SOFTWARE)
    public int pgPlaySoftware;
    @Column(name = JsonKeys.SPBFQ)
    public int spbfq;
    @Column(name = JsonKeys.OFFICE_ADD_PASSWORD)
    public int officeAddPassword;
    @Column(name = JsonKeys.ADOBE_ADD_PASSWORD)
    public int adobeAddPassword;
    @Column(name = JsonKeys.SHOW_ADD_PASSWORD_LOG)
    public int showAddPasswordLog;
    @Column(name = JsonKeys.VERSION_CODE)
    public int versionCode;
    @Column(name = JsonKeys.VERSION_CODE_ENTERPRISE)
    public int versionCodeEnterprise;
    @Column(name = JsonKeys.ENTERPRISE_NAME)
    public String enterpriseName;
    @Column(name = JsonKeys.HEADIMGURL)
    public String headImgUrl;
    /**
     * Both date fields are kept as the raw strings received and are never parsed.
     */
    @Column(name = JsonKeys.NOWDATE)
    public String nowDate;
    @Column(name = JsonKeys.VIP_DATE)
    public String vipDate;
    @Column(name = JsonKeys.EQUIPMENT_ID)
    public String equipmentId;
    @Column(name = JsonKeys.AUTH_LEVEL)
    public int auth_level;
    /**
     * order_num is a nested model under JsonKeys.ORDER_NUM and is replaced by a new object on
     * every fromJson call.
     */
    @Column(name = JsonKeys.ORDER_NUM)
    public OrderNum order_num;
    @Column(name = JsonKeys.POINTS)
    public String points;

    /**
     * A null argument returns at once and leaves every field as it was; any other object
     * overwrites all fields.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // Reads the same key that toJson writes, so a round trip keeps the id even though the
        // column name differs.
        userId = jsonObject.optInt(JsonKeys.USERID);
        // String fields read with optString become "" when their key is missing, so for example a
        // reply without a name sets name to "" and not null.
        username = jsonObject.optString(JsonKeys.USERNAME);
        brief = jsonObject.optString(JsonKeys.BRIEF);
        name = jsonObject.optString(JsonKeys.NAME);
        rankName = jsonObject.optString(JsonKeys.RANK_NAME);
        rankLevel = jsonObject.optInt(JsonKeys.RANK_LEVEL);
        groupId = jsonObject.optInt(JsonKeys.GROUPID);
        groupGuid = jsonObject.optString(JsonKeys.GROUPGUID);
        childGroupId = jsonObject.optString(JsonKeys.CHILD_GROUPID0);
        priv = jsonObject.optInt(JsonKeys.PRIV);
        parentId = jsonObject.optInt(JsonKeys.PARENT_ID);
        pubSymKey = jsonObject.optString(JsonKeys.PUBSYMKEY);
        keyId = jsonObject.optString(JsonKeys.KEYID);
        groupWatermarkInfo = jsonObject.optString(JsonKeys.GROUPWATERMARKINFO);
        shareFlag = jsonObject.optInt(JsonKeys.SHAREFLAG);
        rightDelPasswordOk = jsonObject.optInt(JsonKeys.RIGHT_DEL_PASSWORD_OK);
        departSuperDelPassword = jsonObject.optInt(JsonKeys.DEPART_SUPER_DEL_PASSWORD);
        superDelPassword = jsonObject.optInt(JsonKeys.SUPER_DEL_PASSWORD);
        txtXiezibanAdd = jsonObject.optInt(JsonKeys.TXT_XIEZIBAN_ADD);
        acdseeAddPassword = jsonObject.optInt(JsonKeys.ACDSEE_ADD_PASSWORD);
        pgPlaySoftware = jsonObject.optInt(JsonKeys.PG_PLAY_SOFTWARE);
        spbfq = jsonObject.optInt(JsonKeys.SPBFQ);
        officeAddPassword = jsonObject.optInt(JsonKeys.OFFICE_ADD_PASSWORD);
        adobeAddPassword = jsonObject.optInt(JsonKeys.ADOBE_ADD_PASSWORD);
        showAddPasswordLog = jsonObject.optInt(JsonKeys.SHOW_ADD_PASSWORD_LOG);
        versionCode = jsonObject.optInt(JsonKeys.VERSION_CODE);
        versionCodeEnterprise = jsonObject.optInt(JsonKeys.VERSION_CODE_ENTERPRISE);
        enterpriseName = jsonObject.optString(JsonKeys.ENTERPRISE_NAME);
        headImgUrl = jsonObject.optString(JsonKeys.HEADIMGURL);
        nowDate = jsonObject.optString(JsonKeys.NOWDATE);
        vipDate = jsonObject.optString(JsonKeys.VIP_DATE);
        equipmentId = jsonObject.optString(JsonKeys.EQUIPMENT_ID);
        auth_level = jsonObject.optInt(JsonKeys.AUTH_LEVEL);
        // A fresh OrderNum is built and assigned whether or not the key exists, so order_num is
        // non-null after this call. What it holds for a missing key depends on OrderNum.fromJson
        // given null.
        OrderNum order_num_json = new OrderNum();
        order_num_json.fromJson(jsonObject.optJSONObject(JsonKeys.ORDER_NUM));
        order_num = order_num_json;
        points = jsonObject.optString(JsonKeys.POINTS);
    }

    /**
     * Writes every field. Ints are always present (0 when unset), while String fields that are
     * still null are dropped, because put removes a key given null.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(JsonKeys.USERID, userId);
        jsonObject.put(JsonKeys.USERNAME, username);
        jsonObject.put(JsonKeys.BRIEF, brief);
        jsonObject.put(JsonKeys.NAME, name);
        jsonObject.put(JsonKeys.RANK_NAME, rankName);
        jsonObject.put(JsonKeys.RANK_LEVEL, rankLevel);
        jsonObject.put(JsonKeys.GROUPID, groupId);
        jsonObject.put(JsonKeys.GROUPGUID, groupGuid);
        jsonObject.put(JsonKeys.CHILD_GROUPID0, childGroupId);
        jsonObject.put(JsonKeys.PRIV, priv);
        jsonObject.put(JsonKeys.PARENT_ID, parentId);
        jsonObject.put(JsonKeys.PUBSYMKEY, pubSymKey);
        jsonObject.put(JsonKeys.KEYID, keyId);
        jsonObject.put(JsonKeys.GROUPWATERMARKINFO, groupWatermarkInfo);
        jsonObject.put(JsonKeys.SHAREFLAG, shareFlag);
        jsonObject.put(JsonKeys.RIGHT_DEL_PASSWORD_OK, rightDelPasswordOk);
        jsonObject.put(JsonKeys.DEPART_SUPER_DEL_PASSWORD, departSuperDelPassword);
        jsonObject.put(JsonKeys.SUPER_DEL_PASSWORD, superDelPassword);
        jsonObject.put(JsonKeys.TXT_XIEZIBAN_ADD, txtXiezibanAdd);
        jsonObject.put(JsonKeys.ACDSEE_ADD_PASSWORD, acdseeAddPassword);
        jsonObject.put(JsonKeys.PG_PLAY_SOFTWARE, pgPlaySoftware);
        jsonObject.put(JsonKeys.SPBFQ, spbfq);
        jsonObject.put(JsonKeys.OFFICE_ADD_PASSWORD, officeAddPassword);
        jsonObject.put(JsonKeys.ADOBE_ADD_PASSWORD, adobeAddPassword);
        jsonObject.put(JsonKeys.SHOW_ADD_PASSWORD_LOG, showAddPasswordLog);
        jsonObject.put(JsonKeys.VERSION_CODE, versionCode);
        jsonObject.put(JsonKeys.VERSION_CODE_ENTERPRISE, versionCodeEnterprise);
        jsonObject.put(JsonKeys.ENTERPRISE_NAME, enterpriseName);
        jsonObject.put(JsonKeys.HEADIMGURL, headImgUrl);
        jsonObject.put(JsonKeys.NOWDATE, nowDate);
        jsonObject.put(JsonKeys.VIP_DATE, vipDate);
        jsonObject.put(JsonKeys.EQUIPMENT_ID, equipmentId);
        jsonObject.put(JsonKeys.AUTH_LEVEL, auth_level);
        // order_num is null only on an instance that has never been parsed or where it was
        // cleared; in that case the key is left out.
        if (null != order_num)
        {
            jsonObject.put(JsonKeys.ORDER_NUM, order_num.toJson());
        }
        jsonObject.put(JsonKeys.POINTS, points);

        return jsonObject;
    }
}
