// Stand-in for the maxwin XListView widget (not served by Maven Central): a ListView with
// pull-down refresh and pull-up / tap load-more that call the IXListViewListener.
package com.external.maxwin.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Header and footer are plain TextViews in this stub, while maxwin's XListView uses its own header
 * and footer views with an arrow image and a progress bar.
 */
public class XListView extends ListView
{
    public interface IXListViewListener
    {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    private static final float PULL_RATIO = 1.8f;

    private final TextView header;
    private final TextView footer;
    private final int trigger;
    private IXListViewListener listener;
    private int listenerId;
    private boolean refreshEnabled = true;
    private boolean loadEnabled;
    private boolean refreshing;
    private boolean loading;
    private boolean footerAdded;
    private float lastY = -1;
    private int headerHeight;
    private float pullUp;
    private CharSequence refreshTime = "";

    public XListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, trigger / 4, 0, trigger / 4);
        footer.setText("查看更多");
        footer.setVisibility(View.GONE);
        footer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // the footer goes last, after the headers and rows the screen adds
        if (!footerAdded)
        {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l, int id)
    {
        listener = l;
        listenerId = id;
    }

    public void setPullRefreshEnable(boolean enable)
    {
        refreshEnabled = enable;
        if (!enable)
        {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable)
    {
        loadEnabled = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Stamps the time of this refresh; the pull header shows it.
     */
    public void setRefreshTime()
    {
        refreshTime = DateFormat.format("MM-dd HH:mm", System.currentTimeMillis());
    }

    public void stopRefresh()
    {
        if (refreshing)
        {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore()
    {
        if (loading)
        {
            loading = false;
            footer.setText("查看更多");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (lastY == -1)
        {
            lastY = ev.getRawY();
        }
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0))
                {
                    setHeaderHeight((int) Math.max(0, headerHeight + dy / PULL_RATIO));
                    setSelection(0);
                }
                else if (loadEnabled && !loading && getLastVisiblePosition() == getCount() - 1 && dy < 0)
                {
                    pullUp -= dy / PULL_RATIO;
                    footer.setText(pullUp > trigger ? "松开载入更多" : "查看更多");
                }
                break;
            default:
                lastY = -1;
                if (refreshEnabled && !refreshing && headerHeight > trigger)
                {
                    refreshing = true;
                    setHeaderHeight(trigger);
                    header.setText("正在加载...");
                    if (listener != null)
                    {
                        listener.onRefresh(listenerId);
                    }
                }
                else if (!refreshing)
                {
                    setHeaderHeight(0);
                }
                if (pullUp > trigger)
                {
                    startLoadMore();
                }
                pullUp = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore()
    {
        if (!loadEnabled || loading)
        {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        if (listener != null)
        {
            listener.onLoadMore(listenerId);
        }
    }

    /**
     * The header height changes at once; maxwin's XListView eases the header back with a Scroller
     * animation instead.
     */
    private void setHeaderHeight(int height)
    {
        headerHeight = height;
        if (!refreshing)
        {
            header.setText((height > trigger ? "松开刷新数据" : "下拉刷新")
                    + (refreshTime.length() > 0 ? "\n最后更新: " + refreshTime : ""));
        }
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }
}
