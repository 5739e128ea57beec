/*
 * Bundles a flat set of parameters, fourteen integer ids, kinds and flags plus thirteen strings,
 * into a single JSON object and a Model row. fromJson reads every key with a default, and toJson
 * writes every field back under the same key. A parsed object therefore round-trips to the same
 * key set. No field is nested, and none is checked or converted beyond JSON's own number coercion.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "RELA_TREE_CHILDREN")
public class RelaTreeChildrenParams extends com.external.activeandroid.Model
{
    @Column(name = JsonKeys.OBJ_ID)
    public int objId;
    @Column(name = JsonKeys.LINK_OBJ_ID)
    public int linkObjId;
    @Column(name = JsonKeys.OBJ_TYPE)
    public int objType;
    @Column(name = JsonKeys.OBJ_KIND)
    public int objKind;
    @Column(name = JsonKeys.RELA_KIND)
    public int relaKind;
    @Column(name = JsonKeys.NODE_ID)
    public int nodeId;
    @Column(name = JsonKeys.PARENT_ID)
    public int parentId;
    @Column(name = JsonKeys.OWNER_ID)
    public int ownerId;
    @Column(name = JsonKeys.LINKED_OWNER_ID)
    public int linkedOwnerId;
    @Column(name = JsonKeys.RECEIVER_ID)
    public int receiverId;
    /**
     * Declared as an int like the other ids, so optInt reads a non-numeric value under this key as
     * 0.
     */
    @Column(name = JsonKeys.GROUPGUID)
    public int groupGuid;
    @Column(name = JsonKeys.GROUPID)
    public int groupId;
    @Column(name = JsonKeys.USERID)
    public int userId;
    @Column(name = JsonKeys.OPERATE)
    public int operate;
    @Column(name = JsonKeys.CODE)
    public String code;
    @Column(name = JsonKeys.DETAIL)
    public String detail;
    @Column(name = JsonKeys.NAME)
    public String name;
    @Column(name = JsonKeys.STATE)
    public String state;
    @Column(name = JsonKeys.LINKED_STATE)
    public String linkedState;
    @Column(name = JsonKeys.LINKED_NAME)
    public String linkedName;
    @Column(name = JsonKeys.FILE_NAME)
    public String fileName;
    @Column(name = JsonKeys.FILE_DISPLAY_NAME)
    public String fileDisplayName;
    @Column(name = JsonKeys.DRAW_ID)
    public String drawId;
    @Column(name = JsonKeys.DRAW_NAME)
    public String drawName;
    @Column(name = JsonKeys.DRAW_MODE)
    public String drawMode;
    @Column(name = JsonKeys.MEMO)
    public String memo;
    @Column(name = JsonKeys.USERNAME)
    public String userName;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        // optInt returns 0 for an absent key and also for text it cannot read as a number. A
        // numeric string is coerced, so a value given as the string "12" still reads as 12, and a
        // number 3.9 is truncated to 3.
        objId = jsonObject.optInt(JsonKeys.OBJ_ID);
        linkObjId = jsonObject.optInt(JsonKeys.LINK_OBJ_ID);
        objType = jsonObject.optInt(JsonKeys.OBJ_TYPE);
        objKind = jsonObject.optInt(JsonKeys.OBJ_KIND);
        relaKind = jsonObject.optInt(JsonKeys.RELA_KIND);
        nodeId = jsonObject.optInt(JsonKeys.NODE_ID);
        parentId = jsonObject.optInt(JsonKeys.PARENT_ID);
        ownerId = jsonObject.optInt(JsonKeys.OWNER_ID);
        linkedOwnerId = jsonObject.optInt(JsonKeys.LINKED_OWNER_ID);
        receiverId = jsonObject.optInt(JsonKeys.RECEIVER_ID);
        groupGuid = jsonObject.optInt(JsonKeys.GROUPGUID);
        groupId = jsonObject.optInt(JsonKeys.GROUPID);
        userId = jsonObject.optInt(JsonKeys.USERID);
        operate = jsonObject.optInt(JsonKeys.OPERATE);
        // The string keys fall back to empty strings, never null, so after fromJson every string
        // field here is non-null.
        code = jsonObject.optString(JsonKeys.CODE);
        detail = jsonObject.optString(JsonKeys.DETAIL);
        name = jsonObject.optString(JsonKeys.NAME);
        state = jsonObject.optString(JsonKeys.STATE);
        linkedState = jsonObject.optString(JsonKeys.LINKED_STATE);
        linkedName = jsonObject.optString(JsonKeys.LINKED_NAME);
        fileName = jsonObject.optString(JsonKeys.FILE_NAME);
        fileDisplayName = jsonObject.optString(JsonKeys.FILE_DISPLAY_NAME);
        drawId = jsonObject.optString(JsonKeys.DRAW_ID);
        drawName = jsonObject.optString(JsonKeys.DRAW_NAME);
        drawMode = jsonObject.optString(JsonKeys.DRAW_MODE);
        memo = jsonObject.optString(JsonKeys.MEMO);
        userName = jsonObject.optString(JsonKeys.USERNAME);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Every int is written even when it is 0, so the output cannot tell an unset id from a
        // real 0. An input holding only OBJ_ID set to 5 comes back with that key as 5 and the
        // other thirteen int keys present as 0.
        jsonObject.put(JsonKeys.OBJ_ID, objId);
        jsonObject.put(JsonKeys.LINK_OBJ_ID, linkObjId);
        jsonObject.put(JsonKeys.OBJ_TYPE, objType);
        jsonObject.put(JsonKeys.OBJ_KIND, objKind);
        jsonObject.put(JsonKeys.RELA_KIND, relaKind);
        jsonObject.put(JsonKeys.NODE_ID, nodeId);
        jsonObject.put(JsonKeys.PARENT_ID, parentId);
        jsonObject.put(JsonKeys.OWNER_ID, ownerId);
        jsonObject.put(JsonKeys.LINKED_OWNER_ID, linkedOwnerId);
        jsonObject.put(JsonKeys.RECEIVER_ID, receiverId);
        jsonObject.put(JsonKeys.GROUPGUID, groupGuid);
        jsonObject.put(JsonKeys.GROUPID, groupId);
        jsonObject.put(JsonKeys.USERID, userId);
        jsonObject.put(JsonKeys.OPERATE, operate);
        // A null string field is left out of the output, because put with a null value removes the
        // key. A field is null only when the object was built in code, so after fromJson all 27
        // keys are present.
        jsonObject.put(JsonKeys.CODE, code);
        jsonObject.put(JsonKeys.DETAIL, detail);
        jsonObject.put(JsonKeys.NAME, name);
        jsonObject.put(JsonKeys.STATE, state);
        jsonObject.put(JsonKeys.LINKED_STATE, linkedState);
        jsonObject.put(JsonKeys.LINKED_NAME, linkedName);
        jsonObject.put(JsonKeys.FILE_NAME, fileName);
        jsonObject.put(JsonKeys.FILE_DISPLAY_NAME, fileDisplayName);
        jsonObject.put(JsonKeys.DRAW_ID, drawId);
        jsonObject.put(JsonKeys.DRAW_NAME, drawName);
        jsonObject.put(JsonKeys.DRAW_MODE, drawMode);
        jsonObject.put(JsonKeys.MEMO, memo);
        jsonObject.put(JsonKeys.USERNAME, userName);

        return jsonObject;
    }
}
