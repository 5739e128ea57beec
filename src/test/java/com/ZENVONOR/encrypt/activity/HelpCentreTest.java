/*
 * Drives the help centre in Robolectric against a local replacement server, moving through three
 * screens in order. The section list is filled and its second row is clicked. The section screen
 * is built from the intent that click started, and its only article is clicked. The article screen
 * is then built from that intent, and its web view is checked for loaded data. Each screen is
 * built from the intent recorded for the step before, so the steps cannot be reordered.
 */
package com.ZENVONOR.encrypt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

/** Help centre: the sections from the server, a section's articles, one article. */
@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest {
    /**
     * Handle returned by ReplacementServer.start; this class only passes it back to stop after
     * each test.
     */
    private String server;

    @Before
    public void startServer() throws Exception {
        // A fresh server is started before every test, so no test depends on data left by another.
        server = ReplacementServer.start(0);
    }

    @After
    public void stopServer() {
        ReplacementServer.stop(server);
    }

    /**
     * Polls at most 500 times, draining the main looper and then sleeping 20 ms, so a condition
     * that never holds fails after about ten seconds. Idling the looper lets callbacks posted by
     * background loading run between checks.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void sectionsListArticlesAndAnArticleOpens() throws Exception {
        G2_InfoActivity centre = Robolectric.buildActivity(G2_InfoActivity.class).setup().get();
        ListView sections = centre.findViewById(R.id.shop_help_list);
        await(() -> sections.getAdapter().getCount() == 2);
        // Robolectric does not lay out ListView rows by itself; populateItems creates them so
        // getChildAt returns views instead of null.
        shadowOf(sections).populateItems();
        TextView first = sections.getChildAt(0).findViewById(R.id.help_title);
        assertEquals("Getting started", first.getText().toString());
        sections.getChildAt(1).performClick();

        // getNextStartedActivity removes the intent it returns, so it is read once and kept.
        Intent open = shadowOf(centre).getNextStartedActivity();
        G1_HelpActivity section = Robolectric.buildActivity(G1_HelpActivity.class, open).setup().get();
        assertEquals("Account", ((TextView) section.findViewById(R.id.title_label)).getText().toString());
        ListView articles = section.findViewById(R.id.help_item_list);
        // Unlike the section list, the article count is checked straight after setup, with no
        // polling.
        assertEquals(1, articles.getAdapter().getCount());
        shadowOf(articles).performItemClick(0);

        Intent read = shadowOf(section).getNextStartedActivity();
        // The article id travels as the int extra "id"; the default of 0 makes a missing extra
        // fail the assertion.
        assertEquals(3, read.getIntExtra("id", 0));
        HelpWebActivity article = Robolectric.buildActivity(HelpWebActivity.class, read).setup().get();
        assertEquals("VIP membership", ((TextView) article.findViewById(R.id.title_label)).getText().toString());
        // The page is loaded asynchronously, so polling waits until both the web view exists and a
        // loadDataWithBaseURL call has been recorded.
        await(() -> article.findViewById(R.id.help_web) != null
                && shadowOf((android.webkit.WebView) article.findViewById(R.id.help_web)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((android.webkit.WebView) article.findViewById(R.id.help_web)).getLastLoadDataWithBaseURL().data.length() > 0);
    }
}
