package com.ZENVONOR.encrypt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.SendMessageRequest;
import com.ZENVONOR.encrypt.protocol.SignupFieldValue;
import com.ZENVONOR.encrypt.protocol.SignupRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

/** The profile's order lists, for a signed-up user of the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {
    private String server;

    @Before
    public void signUp() throws Exception {
        server = ReplacementServer.start(0);
        SendMessageRequest sms = new SendMessageRequest();
        sms.mobile = "13900000042";
        SignupRequest signup = new SignupRequest();
        signup.mobile = sms.mobile;
        signup.verifyCode = ReplacementServer.post(server, "/send_msg", sms.toJson()).getJSONObject("data").getString("msg").replaceAll("\\D", "");
        SignupFieldValue password = new SignupFieldValue();
        password.id = "password";
        password.value = "secret12";
        signup.fields.add(password);
        JSONObject session = ReplacementServer.post(server, "/user/signup", signup.toJson()).getJSONObject("data").getJSONObject("session");
        CommonParams.getInstance().fromJson(session);
    }

    @After
    public void stopServer() {
        ReplacementServer.stop(server);
    }

    @Test
    public void unpaidOrdersListShowsWhatTheServerHolds() throws Exception {
        Intent intent = new Intent().putExtra("flag", "await_pay");
        E4_HistoryActivity history = Robolectric.buildActivity(E4_HistoryActivity.class, intent).setup().get();
        assertEquals("待付款", ((TextView) history.findViewById(R.id.title_label)).getText().toString());
        TextView empty = history.findViewById(R.id.history_empty);
        for (int i = 0; i < 500 && empty.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(empty.getVisibility() == View.VISIBLE);
    }
}
