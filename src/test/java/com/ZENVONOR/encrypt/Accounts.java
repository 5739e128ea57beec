package com.ZENVONOR.encrypt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ZENVONOR.encrypt.activity.A0_SigninActivity;

import com.ZENVONOR.encrypt.protocol.SendMessageRequest;
import com.ZENVONOR.encrypt.protocol.SignupFieldValue;
import com.ZENVONOR.encrypt.protocol.SignupRequest;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Test fixture: an account made on the replacement server (its sign-up by SMS code), signing in on the sign-in screen, and waiting for the app's replies. */
public final class Accounts {
    public static void signUp(String mobile, String password) throws Exception {
        SendMessageRequest sms = new SendMessageRequest();
        sms.mobile = mobile;
        String code = post("/send_msg", sms.toJson()).getJSONObject("data").getString("msg").replaceAll("\\D", "");
        SignupRequest signup = new SignupRequest();
        signup.mobile = mobile;
        signup.verifyCode = code;
        SignupFieldValue field = new SignupFieldValue();
        field.id = "password";
        field.value = password;
        signup.fields.add(field);
        post("/user/signup", signup.toJson());
    }

    /** Signs in on the sign-in screen as a user would; returns the screen, finished. */
    public static A0_SigninActivity signInOnScreen(String name, String password) throws Exception {
        A0_SigninActivity signin = Robolectric.buildActivity(A0_SigninActivity.class).setup().get();
        ((EditText) signin.findViewById(R.id.name_edit)).setText(name);
        ((EditText) signin.findViewById(R.id.password_edit)).setText(password);
        signin.findViewById(R.id.submitButton).performClick();
        await(signin::isFinishing);
        return signin;
    }

    /** The activity that a started last (taken off the queue), or null. */
    public static Class<?> next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : shadowOf(i).getIntentClass();
    }

    static JSONObject post(String path, JSONObject json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("app.server") + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
        }
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** Runs the main looper (where replies arrive) until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("no reply from the replacement server");
    }
}
