// Stand-in for the Umeng push SDK (not served in this version): one push message (its raw JSON,
// title, text and the activity to open).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    public String activity;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        if (body != null) {
            title = body.optString("title");
            text = body.optString("text");
            activity = body.optString("activity");
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
