/*
 * Sends model requests through BeeQuery to a local ReplacementServer. It checks that JSON, URL and
 * HTTP status reach both the callback and the listeners. idleUntil sits between each asynchronous
 * request and its assertions. It keeps running the main looper so the delivery posted there can
 * happen. A failure test covers a 404 and a server that has been stopped, followed by the model's
 * own error toast.
 */
package com.braneza.BeeFramework.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.api.SignupApi;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.SignupFieldValue;
import com.braneza.BeeFramework.activity.BaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.net.http.HttpResponse2;
import server.ReplacementServer;

/** A model's request through BeeQuery: form field json to the server, the reply to the callback and the listeners. */
@RunWith(RobolectricTestRunner.class)
public class ModelRequestTest
{
    /**
     * Server base address, also the prefix every relative request URL resolves against, as the URL
     * assertions show.
     */
    private String base;

    @After
    public void stop()
    {
        ReplacementServer.stop(base);
    }

    /**
     * Polls up to 400 times at 25 ms, about ten seconds, idling the main looper each round so
     * posted callbacks run. If nothing arrives it returns quietly, and the caller's next get()
     * fails.
     */
    private static void idleUntil(AtomicReference<?> ref) throws InterruptedException
    {
        for (int i = 0; i < 400 && ref.get() == null; i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signupReachesServerAndListener() throws Exception
    {
        base = ReplacementServer.start(0);
        // Asks the server for a message and keeps its text. Its last six characters are used as
        // the verification code below.
        String msg = ReplacementServer.post(base, "/send_msg", new JSONObject().put("mobile", "139"))
                .getJSONObject("data").getString("msg");
        Activity activity = Robolectric.setupActivity(BaseActivity.class);
        SignupApi api = new SignupApi(activity);
        final AtomicReference<Object[]> reply = new AtomicReference<Object[]>();
        // The listener records the URL, reply and status as one array so a single reference can
        // show arrival.
        api.addResponseListener((url, jo, status) -> reply.set(new Object[]{url, jo, status}));
        SignupFieldValue password = new SignupFieldValue();
        password.id = "password";
        password.value = "pw";
        ArrayList<SignupFieldValue> fields = new ArrayList<SignupFieldValue>();
        fields.add(password);

        api.signUp("139", msg.substring(msg.length() - 6), "", fields);
        // The progress dialog is shown before the request finishes, and it is checked again after
        // the reply.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleUntil(reply);

        assertEquals(base + "/user/signup", reply.get()[0]);
        assertEquals(1, ((JSONObject) reply.get()[1]).getJSONObject("status").getInt("succeed"));
        assertEquals(200, ((HttpResponse2) reply.get()[2]).getStatusCode());
        // A successful sign-up leaves a session id in the shared CommonParams.
        assertNotNull(CommonParams.getInstance().sid);
        assertFalse(progress.isShowing());
    }

    @Test
    public void failedRequestsReachCallbackWithErrorStatus() throws Exception
    {
        base = ReplacementServer.start(0);
        BaseModel model = new BaseModel(Robolectric.setupActivity(BaseActivity.class));
        final AtomicReference<Object[]> reply = new AtomicReference<Object[]>();
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject object, HttpResponse2 status)
            {
                reply.set(new Object[]{url, object, status});
            }
        };

        // the server answers an error (no such avatar): HTTP 404, no JSON
        model.aq.ajax(callback.url("/avatar/999.jpg").type(JSONObject.class));
        idleUntil(reply);
        assertNull(reply.get()[1]);
        assertEquals(404, ((HttpResponse2) reply.get()[2]).getStatusCode());

        // the server down: network error, no JSON; the model's own callback tells the user
        ReplacementServer.stop(base);
        // Clears the earlier reply so idleUntil waits for the new one instead of returning at
        // once.
        reply.set(null);
        model.aq.ajax(callback.url("/user/signupFields"));
        idleUntil(reply);
        assertEquals(base + "/user/signupFields", reply.get()[0]);
        assertNull(reply.get()[1]);
        // A refused connection has no HTTP code, and BeeQuery reports NETWORK_ERROR in its place.
        assertEquals(BeeQuery.NETWORK_ERROR, ((HttpResponse2) reply.get()[2]).getStatusCode());
        // The test's callback does not show anything, so the model's own callback is called by
        // hand to check the message the user would see.
        model.callback((String) reply.get()[0], null, (HttpResponse2) reply.get()[2]);
        assertEquals(model.mContext.getString(R.string.service_fail), ShadowToast.getTextOfLatestToast());
    }
}
