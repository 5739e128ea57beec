// Stand-in for the ViewPagerIndicator circle indicator (not served for androidx): one dot per
// page of the ViewPager, the current one filled; it follows the pager's page changes.
package com.external.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager pager;
    private int current;

    public CirclePageIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The radius is fixed at 3dp and the colours are fixed; the layout attributes
        // ViewPagerIndicator reads for radius and colours are ignored.
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Unlike ViewPagerIndicator, which throws IllegalStateException when the pager has no adapter,
     * this stub accepts such a pager and draws no dots until an adapter is set.
     */
    public void setViewPager(ViewPager viewPager)
    {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                current = position;
                invalidate();
            }
        });
        current = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item)
    {
        pager.setCurrentItem(item);
        current = item;
        invalidate();
    }

    /** The callers rebuild the pager's page list in place and then call this: the pager is told too. */
    public void notifyDataSetChanged()
    {
        if (pager != null && pager.getAdapter() != null) pager.getAdapter().notifyDataSetChanged();
        requestLayout();
        invalidate();
    }

    private int count()
    {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = (int) (count() * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int count = count();
        float left = (getWidth() - count * radius * 4) / 2 + radius * 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++)
        {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == current ? Color.WHITE : Color.LTGRAY);
            canvas.drawCircle(left + i * radius * 4, cy, radius, paint);
        }
    }
}
