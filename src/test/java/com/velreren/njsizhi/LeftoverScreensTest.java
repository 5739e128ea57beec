package com.velreren.njsizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Screens nothing starts: each opens, and its own buttons do what its code says. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensTest {

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void demoLoginOnlyToastsAndBackCloses() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.loginText).performClick();
        assertEquals("登陆服务器", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.backIcon).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void cityScreenBackCloses() {
        SearchTheCity city = open(SearchTheCity.class);
        city.findViewById(R.id.cityLabel2).performClick();
        city.findViewById(R.id.backIcon2).performClick();
        assertTrue(city.isFinishing());
    }
}
