package com.braneza.BeeFramework.model;

import android.content.Context;
import android.view.Gravity;

import com.ZENVONOR.encrypt.R;
import com.braneza.BeeFramework.view.ToastDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.net.http.HttpResponse2;

/**
 * Base of the models: holds the context and the query `aq`, and hands every reply on to the
 * registered listeners.
 */
public class BaseModel
{
    protected Context mContext;
    protected BeeQuery aq;
    /**
     * Kept in registration order with no duplicates; callback() never reaches these listeners,
     * only OnMessageResponse() does.
     */
    private final ArrayList<BusinessResponse> listeners = new ArrayList<BusinessResponse>();

    public BaseModel(Context context)
    {
        mContext = context;
        // Each model owns its own BeeQuery, so a dialog passed to progress() on one model never
        // attaches to another model's request.
        aq = new BeeQuery();
    }

    /**
     * A listener already registered is not added twice.
     */
    public void addResponseListener(BusinessResponse listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeResponseListener(BusinessResponse listener)
    {
        listeners.remove(listener);
    }

    /**
     * Runs first for every reply: a request that brought no JSON back tells the user the service failed.
     */
    public void callback(String url, JSONObject jo, HttpResponse2 status)
    {
        if (jo == null)
        {
            ToastDialog toast = new ToastDialog(mContext, mContext.getString(R.string.service_fail));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Hands the reply to every listener; a listener may remove itself meanwhile.
     */
    public void OnMessageResponse(String url, JSONObject jo, HttpResponse2 status) throws JSONException
    {
        // The loop runs over a copy, so a listener can add or remove listeners during the pass
        // without a ConcurrentModificationException. A listener removed mid-pass still gets this
        // reply. A JSONException stops the listeners after the one that threw.
        for (BusinessResponse listener : new ArrayList<BusinessResponse>(listeners))
        {
            listener.OnMessageResponse(url, jo, status);
        }
    }
}
