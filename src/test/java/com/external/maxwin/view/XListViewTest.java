/*
 * Touches a measured and laid-out XListView to check its listener. A downward drag triggers a
 * refresh, and an upward drag loads more. Each call carries the id given at registration. drag
 * sends a complete down, move and up gesture at a fixed x. The list must be measured and laid out
 * first so the touch coordinates fall inside it.
 */
package com.external.maxwin.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Pull down refreshes, pull up loads more; both reach the listener with its id. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest
{
    /**
     * Down, move and up 50 ms apart at x = 100. The move jumps straight to toY, so the whole
     * distance counts as one pull.
     */
    private static void drag(XListView list, float fromY, float toY)
    {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void refreshAndLoadMoreReachListener()
    {
        final List<String> calls = new ArrayList<String>();
        XListView list = new XListView(RuntimeEnvironment.getApplication(), null);
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        // Pull-up loading is enabled here, so the upward drag below can call onLoadMore.
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.IXListViewListener()
        {
            @Override
            public void onRefresh(int id)
            {
                calls.add("refresh " + id);
            }

            @Override
            public void onLoadMore(int id)
            {
                calls.add("more " + id);
            }
        }, 7);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // A 400 px pull down from the top starts a refresh.
        drag(list, 50, 450);
        // A second refresh is not started until stopRefresh ends the first.
        drag(list, 50, 450); // still refreshing: no second call
        list.stopRefresh();
        // The same 400 px drag upward loads more, so exactly two calls are recorded.
        drag(list, 450, 50);
        assertEquals("[refresh 7, more 7]", calls.toString());
    }
}
