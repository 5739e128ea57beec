package com.ZENVONOR.encrypt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVONOR.encrypt.api.UserApi;
import com.ZENVONOR.encrypt.policy.PolicyRequest;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.UserInfo;
import com.ZENVONOR.encrypt.protocol.UserInfoRequest;
import com.ZENVONOR.encrypt.protocol.UserInfoResponse;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test fixture for the circle screens: people signed in through the app's own UserApi, each from a phone of their own. */
public final class Circles {
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /** Signs mobile up (once) and in; the app's prefs and session are then this person's. */
    public static void signIn(String mobile) throws Exception {
        Accounts.signUp(mobile, "secret");
        prefs().edit().clear().putString("imsi", "9" + mobile + "000").commit();
        new UserApi(RuntimeEnvironment.getApplication()).signIn(mobile, "secret", "");
        Accounts.await(() -> !prefs().getString("uid", "").isEmpty());
    }

    /** mobile signs in on one more phone of theirs (imsi), which the server lists last, under the same name. */
    public static void anotherPhone(String mobile, String imsi) throws Exception {
        prefs().edit().clear().putString("imsi", imsi).commit();
        new UserApi(RuntimeEnvironment.getApplication()).signIn(mobile, "secret", "");
        Accounts.await(() -> !prefs().getString("uid", "").isEmpty());
    }

    /** member asks to join owner's circle and owner passes the request; member is signed in after. Returns the circle code. */
    public static String join(String owner, String member) throws Exception {
        signIn(owner);
        String code = prefs().getString("rank_name", "");
        signIn(member);
        new PolicyRequest(RuntimeEnvironment.getApplication()).joinGroup(prefs().getInt("userid", 0), "", code, "");
        Accounts.await(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowToast.reset();
        signIn(owner);
        PolicyRequest audits = new PolicyRequest(RuntimeEnvironment.getApplication());
        audits.loadPolicies("audit");
        Accounts.await(() -> audits.policies.size() == 1);
        audits.passAudit(Integer.parseInt(audits.policies.get(0).id));
        signIn(member);
        Accounts.await(() -> userInfo().rankName.equals(code));
        signIn(member);
        return code;
    }

    /** The signed-in person as the server has them now. */
    public static UserInfo userInfo() {
        try {
            UserInfoRequest request = new UserInfoRequest();
            request.commonParams = CommonParams.getInstance();
            UserInfoResponse response = new UserInfoResponse();
            response.fromJson(Accounts.post("/user/info", request.toJson()));
            return response.data;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets delayed UI work (cells bind 30 ms after setItem) run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Drags list (an XListView) down on the screen from its top as a finger does, which starts its refresh; returns its pull header. */
    public static TextView pull(ListView list) {
        Rect at = new Rect();
        list.getGlobalVisibleRect(at);
        long t = SystemClock.uptimeMillis();
        View screen = list.getRootView();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.top + 2, 0));
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, at.centerX(), at.top + 2 + 30 * i, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, at.centerX(), at.top + 302, 0));
        return (TextView) list.getAdapter().getView(0, null, list);
    }

    /** The first view under root showing text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button showing text in the dialog shown last. */
    public static void press(Dialog dialog, String text) {
        withText(dialog.getWindow().getDecorView(), text).performClick();
        settle();
    }
}
