/*
 * Checks that the app's start under Robolectric left a non-empty push device token in userInfo,
 * and that MfrMessageActivity shows a notification's body extra unchanged in its tip text.
 */
package com.ZENVONOR.encrypt.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MfrMessageActivityTest {
    @Test
    public void notificationOpensItsMessage() {
        // The app's start registered with push and kept the device token sign-in sends.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0)
                .getString("deviceToken", "").isEmpty());
        // The JSON body is not parsed for display; the same string comes back in tipMessage.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrMessageActivity.class)
                .putExtra("body", "{\"title\":\"audit\",\"text\":\"new request\"}");
        MfrMessageActivity activity = Robolectric.buildActivity(MfrMessageActivity.class, intent).setup().get();
        TextView tip = activity.findViewById(R.id.tipMessage);
        assertEquals("{\"title\":\"audit\",\"text\":\"new request\"}", tip.getText().toString());
    }
}
