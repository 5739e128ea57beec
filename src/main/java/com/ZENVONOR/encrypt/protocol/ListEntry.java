/*
 * Holds an entry's id and title, read from JSON with literal keys and written back under JsonKeys
 * constants.
 */
package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ARTICLE")
public class ListEntry extends com.external.activeandroid.Model
{
    @Column (name = "title")
	public String title;
    @Column (name = "ARTICLE_id")
	public String articleId;

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

        jsonObject.optString("short_title");
        // The JSON "id" is stored in articleId; optString returns text even for a numeric id, so 7
        // becomes "7".
        articleId = jsonObject.optString("id");
        title = jsonObject.optString("title");
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Output key names come from JsonKeys, so whether they match what fromJson reads depends
        // on those constants.
        jsonObject.put(JsonKeys.ID, articleId);
        jsonObject.put(JsonKeys.TITLE, title);

        return jsonObject;
    }
}
