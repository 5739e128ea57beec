/*
 * Supplies the five pages of a ViewPager guide, building each one on demand in instantiateItem().
 * Each page is a fresh guide_page_view whose container gets one content layout picked by position.
 * The page view itself is the key object returned to the pager, so isViewFromObject() compares by
 * equality and destroyItem() removes that same view.
 */
package com.ZENVONOR.encrypt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ZENVONOR.encrypt.R;

public class GuidePagerAdapter extends PagerAdapter 
{

	private LayoutInflater inflater;
	
	LayoutInflater pageInflater;
    
	public GuidePagerAdapter( Context context)
	{
		
		// Two inflaters from the same context: one for the outer page and one for the content
		// placed inside it.
		inflater = LayoutInflater.from(context);
		pageInflater = LayoutInflater.from(context);
		
	}
	
	
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
		((ViewPager) container).removeView((View) object);
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) 
	{
	
		
		PageHolder holder = new PageHolder();
		View convertView = inflater.inflate(R.layout.guide_page_view, null);
		
		holder.container = (LinearLayout)convertView.findViewById(R.id.container);
		
		// Only the last page's container is enabled; positions 0 to 3 are disabled.
		if(position == 4)
			holder.container.setEnabled(true);
		else
			holder.container.setEnabled(false);
		
		if(position == 0)
		{
			// Clearing first means any children the page layout already had are replaced by the
			// chosen content.
			holder.container.removeAllViews();
			
			View view =  pageInflater.inflate(R.layout.first_view, null);
    		holder.container.addView(view);
    		
    		
		}
		else if(position == 1)
		{
			holder.container.removeAllViews();
			View view =  pageInflater.inflate(R.layout.second_view, null);
    		holder.container.addView(view);
    	
		}
		else if(position == 2)
		{
			holder.container.removeAllViews();
			View view =  pageInflater.inflate(R.layout.third_view, null);
    		holder.container.addView(view);
    		
		}
		else if(position == 3)
		{
			holder.container.removeAllViews();
			
			View view =  pageInflater.inflate(R.layout.four_view, null);
    		holder.container.addView(view);
    	
		}	
		else if(position == 4)
		{
			holder.container.removeAllViews();
			
			View view =  pageInflater.inflate(R.layout.last_view, null);
    		holder.container.addView(view);
    		
		}
		
		
		((ViewPager) container).addView(convertView, 0);
		
		
		return convertView;
	}

	@Override
	public int getCount() 
	{
		
		// Fixed at five to match the branches for positions 0 through 4 in instantiateItem().
		return 5;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		return view.equals(object);
	}
	
	

	class PageHolder
	{
		private LinearLayout container;
		

	}
	
	

}
