/*
 * Stand-in for the outside ArcMenu widget (com.capricorn.ArcMenu, an expanding arc of menu items),
 * which no Maven repository serves: the items sit in a plain row, each 32dp square so a finger can hit it,
 * and tapping one calls its listener.
 */
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ArcMenu extends LinearLayout {

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(View item, OnClickListener listener) {
        item.setOnClickListener(listener);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        addView(item, new LayoutParams(size, size));
    }
}
