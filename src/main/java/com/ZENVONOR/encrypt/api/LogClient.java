/*
 * Sends one log record to /log/log_add. sendLog copies its seven arguments and the shared
 * CommonParams into a LogRecord. It serializes the record as a JSON string under the "json"
 * parameter and passes aq.ajax a callback whose body is empty, so no state changes when the reply
 * arrives.
 */
package com.ZENVONOR.encrypt.api;

import android.content.Context;

import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.LogRecord;
import com.braneza.BeeFramework.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.HttpResponse2;

public class LogClient extends BaseModel {

    public LogClient(Context context)
    {
        super(context);
    }

    public void sendLog(int type, String tag, int value1, int value2, String text1, String text2, String text3)
    {
        LogRecord logRecord = new LogRecord();

        // the response is ignored
        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, HttpResponse2 status)
            {
            }
        };

        logRecord.commonParams = CommonParams.getInstance();

        logRecord.type = type;
        logRecord.tag = tag;
        logRecord.value1 = value1;
        logRecord.value2 = value2;
        logRecord.text1 = text1;
        logRecord.text2 = text2;
        logRecord.text3 = text3;

        Map<String, String> params = new HashMap<String, String>();

        try {
            // If toJson throws, the exception is dropped and the call is still sent without a
            // "json" parameter.
            params.put("json", logRecord.toJson().toString());
        } catch (JSONException e) {
        }

        callback.url("/log/log_add").type(JSONObject.class).params(params);

        aq.ajax(callback);
    }
}
