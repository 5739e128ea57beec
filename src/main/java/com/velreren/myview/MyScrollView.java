/*
 * Reports the vertical scroll position to at most one registered listener. Each scroll change the
 * framework delivers to onScrollChanged is passed on as the new top offset, after the base
 * ScrollView has handled it.
 */
package com.velreren.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener scrollListener;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(t);
        }
    }

    /**
     * Replaces any earlier listener, so only the latest one is called; passing null stops the
     * callbacks.
     */
    public void setOnScrollListener(final OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
