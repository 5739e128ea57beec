/*
 * Checks that the guide adapter reports five pages and that each instantiated page adds itself to
 * the pager, has one child in its container, and enables that container only on the last page.
 */
package com.ZENVONOR.encrypt.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;

import com.ZENVONOR.encrypt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuidePagerAdapterTest {
    @Test
    public void inflatesFivePagesAndOnlyTheLastAcceptsInput() {
        Application app = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(app);
        GuidePagerAdapter adapter = new GuidePagerAdapter(app);
        assertEquals(5, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            // instantiateItem adds each page to the pager, which is why the pager holds five
            // children after the loop.
            View page = (View) adapter.instantiateItem(pager, i);
            ViewGroup container = page.findViewById(R.id.container);
            assertEquals(1, container.getChildCount());
            // Only the container on the page at index 4 is enabled.
            assertEquals(i == 4, container.isEnabled());
            assertTrue(adapter.isViewFromObject(page, page));
        }
        assertEquals(5, pager.getChildCount());
    }
}
