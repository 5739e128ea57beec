package com.braneza.BeeFramework.fragment;

import androidx.fragment.app.Fragment;

import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.HttpResponse2;

/**
 * Base of the app's fragments; a fragment can listen to a model's replies.
 */
public class BaseFragment extends Fragment implements BusinessResponse
{
    /**
     * A fragment that registers without handling replies itself lets them pass.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, HttpResponse2 status) throws JSONException
    {
    }
}
