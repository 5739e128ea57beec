/*
 * Opens activities that no other screen launches, each on its own, and checks that their own
 * controls do what the code says: show a toast, finish on back, fill a list, or show a shop passed
 * in through the intent. setup() runs each activity through creation to resumed. ShadowToast keeps
 * the most recent toast's text for the assertions.
 */
package com.velreren.njsizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.view.KeyEvent;

import com.ZENVONOR.encrypt.activity.AppOutActivity;
import com.velreren.info.ShopInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Screens nothing starts: each opens, and its own buttons do what its code says. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensTest {

    /**
     * Builds the screen with no intent extras and returns it already resumed, for screens that
     * need nothing from the caller.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void demoLoginOnlyToastsAndBackCloses() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.loginText).performClick();
        // Only the latest toast is compared, so this is the text of the last toast shown up to the
        // click.
        assertEquals("登陆服务器", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.backIcon).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void cityScreenBackCloses() {
        SearchTheCity city = open(SearchTheCity.class);
        // The label is clicked first only to show that the click does not throw; only the effect
        // of back is asserted.
        city.findViewById(R.id.cityLabel2).performClick();
        city.findViewById(R.id.backIcon2).performClick();
        assertTrue(city.isFinishing());
    }

    @Test
    public void outNoticeShowsItsBackgroundAndKeepsEveryKey() {
        // The screen reads a "flag" extra, and 1 is the value under test.
        Intent intent = new Intent().putExtra("flag", 1);
        AppOutActivity out = Robolectric.buildActivity(AppOutActivity.class, intent).setup().get();
        assertTrue(out.findViewById(com.ZENVONOR.encrypt.R.id.out_background).getBackground() != null);
        // True from onKeyDown means the key was consumed, and the next line confirms that back did
        // not finish the screen.
        assertTrue(out.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(!out.isFinishing());
    }

    @Test
    public void shopPagesShowTheShopTheyAreGiven() {
        ShopInfo shop = new ShopInfo();
        shop.setSname("Tea house");
        Bundle value = new Bundle();
        // The shop travels as a Serializable under "ShopInfo" inside a Bundle that is itself the
        // "value" extra; both shop screens read this nested form, so one intent serves both.
        value.putSerializable("ShopInfo", shop);
        Intent intent = new Intent().putExtra("value", value);
        ShopDetailsMore more = Robolectric.buildActivity(ShopDetailsMore.class, intent).setup().get();
        assertEquals("Tea house", ((TextView) more.findViewById(R.id.shopNameText)).getText().toString());
        ShopDetailsCommentActivity comment = Robolectric.buildActivity(ShopDetailsCommentActivity.class, intent).setup().get();
        assertEquals("Tea house", ((TextView) comment.findViewById(R.id.shopNameText)).getText().toString());
        // Submit only shows a toast; nothing else is checked.
        comment.findViewById(R.id.submitButton).performClick();
        assertEquals("点评中提交按钮被单击", ShadowToast.getTextOfLatestToast());
        comment.findViewById(R.id.backButton).performClick();
        assertTrue(comment.isFinishing());
    }

    @Test
    public void cityPickerOpensAndBackCloses() {
        SearchMoreActivity picker = open(SearchMoreActivity.class);
        // A non-null adapter shows that setup filled in the city list.
        assertTrue(((android.widget.ListView) picker.findViewById(R.id.cityList)).getAdapter() != null);
        picker.findViewById(R.id.moreBackButton).performClick();
        assertTrue(picker.isFinishing());
    }
}
