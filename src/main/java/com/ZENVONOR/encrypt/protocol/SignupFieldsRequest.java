package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "signupFieldsRequest")
public class SignupFieldsRequest extends b.c.a.d
{

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }

    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();


        return jsonObject;
    }
}
