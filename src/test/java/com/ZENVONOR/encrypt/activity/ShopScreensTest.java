package com.ZENVONOR.encrypt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Favourites, addresses and a product the home data does not hold: each opens on its empty state and closes. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

    private static void opensEmptyAndCloses(Class<? extends Activity> screen, Intent intent, int emptyId) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(activity.getString(R.string.no_data), ((TextView) activity.findViewById(emptyId)).getText().toString());
        activity.findViewById(R.id.title_back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void profileLinksAndProductOpen() {
        opensEmptyAndCloses(E5_CollectionActivity.class, new Intent(), R.id.list_empty);
        opensEmptyAndCloses(F0_AddressListActivity.class, new Intent(), R.id.list_empty);
        opensEmptyAndCloses(B2_ProductDetailActivity.class, new Intent().putExtra("good_id", "404"), R.id.good_name);
    }
}
