package com.braneza.BeeFramework.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.external.maxwin.view.XListView;

/**
 * XListView whose header bannerView (the banner pager) keeps its own gestures: a touch that starts on
 * it is not taken over by the list.
 */
public class MyListView extends XListView
{
    public View bannerView;
    private final Rect rect = new Rect();

    public MyListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // getParent() is null once the header is detached, and getGlobalVisibleRect() is false
        // when the banner is off screen. The raw touch point is tested against that rect.
        if (bannerView != null && bannerView.getParent() != null && bannerView.getGlobalVisibleRect(rect)
                && rect.contains((int) ev.getRawX(), (int) ev.getRawY()))
        {
            // Not intercepting leaves the whole gesture to the banner, including the horizontal
            // moves its pager needs.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
