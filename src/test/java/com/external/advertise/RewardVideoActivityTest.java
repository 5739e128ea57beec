/*
 * Checks that the reward screens grant nothing when no ad and no payment succeed. The shared
 * "userInfo" preferences must keep serverCount at 0 and isVip false. A five-unit donation goes out
 * as an Alipay order and comes back unpaid, and the result is fed back to the screen. The bottom
 * bar's three buttons are checked by the intents they start. The Baidu and Kuaishou screens answer
 * their VIP buttons with the same prompt.
 */
package com.external.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.SAGEMainActivity;
import com.ZENVONOR.encrypt.fragment.E0_ProfileActivity;
import com.ZENVONOR.encrypt.protocol.ORDER_INFO;
import com.external.alipay.PayAlixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {

    /**
     * The file the reward screens write grants to, opened with mode 0, which is MODE_PRIVATE.
     */
    private static SharedPreferences prefs(Activity a) {
        return a.getSharedPreferences("userInfo", 0);
    }

    @Test
    public void askingForAnAdFindsNoneAndRewardsNothing() {
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
        // With no ad available, the donate button only shows a toast.
        screen.findViewById(R.id.donate_1).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs(screen).getInt("serverCount", 0));
        screen.findViewById(R.id.free_vip).performClick();
        // serverCount must stay at 0, the getInt default, after both buttons, so no grant was
        // written.
        assertEquals(0, prefs(screen).getInt("serverCount", 0));
    }

    @Test
    public void donatingAnswersUnpaidAndGrantsNothing() {
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
        screen.findViewById(R.id.donate_5_button).performClick();
        // The donate button starts checkout for a result with request code 2, and the order it
        // carries asks for an amount of "5".
        ShadowActivity.IntentForResult pay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2, pay.requestCode);
        assertEquals("5", ((ORDER_INFO) pay.intent.getSerializableExtra(PayAlixActivity.ORDER_INFO)).order_amount);
        // Checkout is built from the same intent and finishes at once with RESULT_OK, but with
        // pay_result "fail".
        PayAlixActivity checkout = Robolectric.buildActivity(PayAlixActivity.class, pay.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        assertEquals("fail", shadowOf(checkout).getResultIntent().getStringExtra("pay_result"));
        // Hands that result back to the reward screen, which must still grant neither count nor
        // VIP.
        shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_OK, shadowOf(checkout).getResultIntent());
        assertEquals(0, prefs(screen).getInt("serverCount", 0));
        assertFalse(prefs(screen).getBoolean("isVip", false));
    }

    @Test
    public void bottomBarOpensMainProfileAndMarket() {
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
        screen.findViewById(R.id.bottomMainButton).performClick();
        assertEquals(SAGEMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.bottomProfileButton).performClick();
        assertEquals(E0_ProfileActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.bottomRateButton).performClick();
        Intent market = shadowOf(screen).getNextStartedActivity();
        // Rate opens the store page for the app's own package.
        assertEquals("market://details?id=com.ZENVONOR.encrypt", market.getDataString());
    }

    @Test
    public void baiduAndKuaishouScreensOpenFindNoAdAndRewardNothing() {
        BaiduRewardVideoActivity baidu = Robolectric.buildActivity(BaiduRewardVideoActivity.class).setup().get();
        // Tapping donate first and then VIP leaves the VIP prompt as the latest toast.
        baidu.findViewById(R.id.donate1_layout).performClick();
        baidu.findViewById(R.id.vip_layout).performClick();
        assertEquals("点击下方激励视频广告或赞赏开发者后获取一次VIP会员服务！", ShadowToast.getTextOfLatestToast());
        KSRewardVideoActivity ks = Robolectric.buildActivity(KSRewardVideoActivity.class).setup().get();
        ks.findViewById(R.id.layout_donate_one).performClick();
        ks.findViewById(R.id.layout_free_vip).performClick();
        assertEquals("点击下方激励视频广告或赞赏开发者后获取一次VIP会员服务！", ShadowToast.getTextOfLatestToast());
        // Only the Kuaishou screen's preferences are read, and they are the same "userInfo" file.
        assertEquals(0, prefs(ks).getInt("serverCount", 0));
    }
}
