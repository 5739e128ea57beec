package com.ZENVONOR.encrypt.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Banner pages: one prepared view per page. Callers hand the pages in through either field, views or items.
 */
public class BannerPagerAdapter extends PagerAdapter
{
	public ArrayList<View> views;
	public ArrayList<View> items;

	public BannerPagerAdapter(ArrayList<View> views)
	{
		this.views = views;
		// Both fields start as the same list, so pages() reads views until items is given a
		// different list.
		this.items = views;
	}

	/**
	 * The field written last wins: a caller that sets items to a new list leaves views as it was.
	 */
	private ArrayList<View> pages()
	{
		return items != null && items != views ? items : views;
	}

	@Override
	public int getCount()
	{
		// A null list counts as no pages.
		return pages() == null ? 0 : pages().size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Each page view is its own key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View page = pages().get(position);
		// A page view can have only one parent.
		if (page.getParent() != null)
		{
			((ViewGroup) page.getParent()).removeView(page);
		}
		((ViewPager) container).addView(page);
		// The view returned here is the key later passed to isViewFromObject and destroyItem.
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		((ViewPager) container).removeView((View) object);
	}
}
