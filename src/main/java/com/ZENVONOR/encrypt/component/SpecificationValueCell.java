/*
 * Shows up to two specification values side by side, each as a two-line text view with a mark
 * image, and lets the user toggle whether each value is selected. setValues calls initViews first,
 * so the child views are looked up and their click listeners attached once per cell, and then
 * stores the list that those listeners read when clicked. Selection state lives in the SpecManager
 * singleton, which every cell shares: setValues reads it to choose each view's look, and a click
 * adds or removes the value there before posting the clicked SpecValue on the default EventBus.
 */
package com.ZENVONOR.encrypt.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZENVONOR.encrypt.api.SpecManager;
import com.ZENVONOR.encrypt.protocol.SpecificationItem;
import com.ZENVONOR.encrypt.protocol.SpecValue;
import de.greenrobot.event.EventBus;
import com.github.barteksc.pdfviewer.R;

import java.util.List;

public class SpecificationValueCell extends LinearLayout
{
	private TextView firstValueView;
	private TextView secondValueView;
	private ImageView firstMarkView;
	private ImageView secondMarkView;
	/**
	 * Replaced on every setValues; the listeners read index 0 and 1 from it at click time, so they
	 * follow the latest binding without being re-created.
	 */
	private List<SpecValue> values;
	/**
	 * The click handlers cast this to Activity to load the unselected text colour, so building the
	 * cell with any other kind of Context makes that cast throw.
	 */
	private Context context;
	
	public SpecificationValueCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	public void removeView(View view)
	{
		super.removeView(view);
	}
	
	/**
	 * The null checks make the lookups and listener setup run only once, even though setValues
	 * calls this on every bind; both ids must be in the inflated layout, because a null from
	 * findViewById fails at setOnClickListener.
	 */
	void initViews()
	{
		if (firstValueView == null)
		{
			firstMarkView = (ImageView)findViewById(R.id.image_view_mark_first_spec_value);
			firstValueView = (TextView) findViewById(R.id.text_view_first_spec_value);
			firstValueView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// setValues leaves this view INVISIBLE for an empty list, and an invisible
					// view gets no clicks, so index 0 exists whenever this runs.
					SpecValue firstSpecItem = values.get(0);
					// compareTo equal to zero serves as the equality test; the multiple- and
					// single-select branches toggle the same way, so the click only flips this one
					// value.
					if (firstSpecItem.specification.attrType.compareTo(SpecificationItem.MULTIPLE_SELECT) == 0)
					{
						// Ids are strings and are parsed to int for the lookup and the removal,
						// while addSelected takes the whole SpecValue.
						if (SpecManager.getInstance().isSelected(Integer.parseInt(firstSpecItem.id)))
						{
							//change status to default
							ColorStateList csl = ((Activity)(context)).getBaseContext().getResources().getColorStateList(R.color.spec_text_color);
							SpecManager.getInstance().removeSelected(Integer.parseInt(firstSpecItem.id));
							firstValueView.setTextColor(csl);
							firstValueView.setBackgroundResource(R.drawable.default_selected_spec_value_bg);
							firstMarkView.setVisibility(View.GONE);
						}
						else
						{
							//change status to selected
							firstValueView.setTextColor(Color.RED);
							firstValueView.setBackgroundResource(R.drawable.spec_value_bg);
							SpecManager.getInstance().addSelected(firstSpecItem);
							firstMarkView.setVisibility(View.VISIBLE);
						}
					}
					if (firstSpecItem.specification.attrType.compareTo(SpecificationItem.SINGLE_SELECT) == 0)
					{
						if (SpecManager.getInstance().isSelected(Integer.parseInt(firstSpecItem.id)))
						{
							//change status to default
							ColorStateList csl = ((Activity)(context)).getBaseContext().getResources().getColorStateList(R.color.spec_text_color);
							SpecManager.getInstance().removeSelected(Integer.parseInt(firstSpecItem.id));
							firstValueView.setTextColor(csl);
							firstValueView.setBackgroundResource(R.drawable.default_selected_spec_value_bg);
							firstMarkView.setVisibility(View.GONE);
						}
						else
						{
							//change status to selected
							firstValueView.setTextColor(Color.RED);
							firstValueView.setBackgroundResource(R.drawable.spec_value_bg);
							SpecManager.getInstance().addSelected(firstSpecItem);
							firstMarkView.setVisibility(View.VISIBLE);
						}
					}
					// Posted after either branch, and also when attrType matches neither constant,
					// so subscribers hear of every click on this view.
					EventBus.getDefault().post(firstSpecItem);
				}
			});
		}
		if (secondValueView == null)
		{
			secondMarkView = (ImageView)findViewById(R.id.image_view_mark_second_spec_value);
			secondValueView = (TextView) findViewById(R.id.text_view_second_spec_value);
			secondValueView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// Same flow as the first view, bound to index 1, which setValues makes visible
					// only when the list holds at least two values.
					SpecValue secondSpecItem = values.get(1);
					if (secondSpecItem.specification.attrType.compareTo(SpecificationItem.MULTIPLE_SELECT) == 0)
					{
						if (SpecManager.getInstance().isSelected(Integer.parseInt(secondSpecItem.id)))
						{
							//change status to default
							ColorStateList csl = ((Activity)(context)).getBaseContext().getResources().getColorStateList(R.color.spec_text_color);
							SpecManager.getInstance().removeSelected(Integer.parseInt(secondSpecItem.id));
							secondValueView.setTextColor(csl);
							secondValueView.setBackgroundResource(R.drawable.default_selected_spec_value_bg);
							secondMarkView.setVisibility(View.GONE);
						}
						else
						{
							//change status to selected
							secondValueView.setTextColor(Color.RED);
							secondValueView.setBackgroundResource(R.drawable.spec_value_bg);
							SpecManager.getInstance().addSelected(secondSpecItem);
							secondMarkView.setVisibility(View.VISIBLE);
						}
					}
					if (secondSpecItem.specification.attrType.compareTo(SpecificationItem.SINGLE_SELECT) == 0)
					{
						if (SpecManager.getInstance().isSelected(Integer.parseInt(secondSpecItem.id)))
						{
							//change status to default
							ColorStateList csl = ((Activity)(context)).getBaseContext().getResources().getColorStateList(R.color.spec_text_color);
							SpecManager.getInstance().removeSelected(Integer.parseInt(secondSpecItem.id));
							secondValueView.setTextColor(csl);
							secondValueView.setBackgroundResource(R.drawable.default_selected_spec_value_bg);
							secondMarkView.setVisibility(View.GONE);
						}
						else
						{
							//change status to selected
							secondValueView.setTextColor(Color.RED);
							secondValueView.setBackgroundResource(R.drawable.spec_value_bg);
							SpecManager.getInstance().addSelected(secondSpecItem);
							secondMarkView.setVisibility(View.VISIBLE);
						}
					}
					EventBus.getDefault().post(secondSpecItem);
				}
			});
		}
	}
	
	/**
	 * Must be called after inflation, since initViews uses findViewById. Each shown value takes the
	 * selected or the unselected look, so a reused cell keeps nothing of its earlier values. An
	 * empty list hides both views, so neither can be clicked.
	 */
	public void setValues(List<com.ZENVONOR.encrypt.protocol.SpecValue> values) 
	{
		// Runs before anything below touches the view fields, which stay null until the first
		// call.
		this.initViews();
		this.values = values;
		if (values.size() > 0)
		{
			firstValueView.setVisibility(View.VISIBLE);
			final SpecValue firstSpecItem = values.get(0);
			// Label above price in parentheses; label Red with price 5 shows as Red, then (5) on
			// the next line.
			firstValueView.setText(firstSpecItem.label + "\n(" + firstSpecItem.price + ")");
			// The look comes from SpecManager, not from this cell, so a reused cell shows
			// selections made while another cell held the value.
			if (SpecManager.getInstance().isSelected(Integer.parseInt(firstSpecItem.id)))
			{
				firstValueView.setTextColor(Color.RED);
				firstValueView.setBackgroundResource(R.drawable.spec_value_bg);
				firstMarkView.setVisibility(View.VISIBLE);
			}
			else
			{
				firstValueView.setTextColor(getResources().getColorStateList(R.color.spec_text_color));
				firstValueView.setBackgroundResource(R.drawable.default_selected_spec_value_bg);
				firstMarkView.setVisibility(View.GONE);
			}
			if (values.size() > 1)
			{
				secondValueView.setVisibility(View.VISIBLE);
				final SpecValue secondSpecItem = values.get(1);
				secondValueView.setText(secondSpecItem.label + "\n(" + secondSpecItem.price + ")");
				if (SpecManager.getInstance().isSelected(Integer.parseInt(secondSpecItem.id)))
				{
					secondValueView.setTextColor(Color.RED);
					secondValueView.setBackgroundResource(R.drawable.spec_value_bg);
					secondMarkView.setVisibility(View.VISIBLE);
				}
				else
				{
					secondValueView.setTextColor(getResources().getColorStateList(R.color.spec_text_color));
					secondValueView.setBackgroundResource(R.drawable.default_selected_spec_value_bg);
					secondMarkView.setVisibility(View.GONE);
				}
			}
			else
			{
				// INVISIBLE rather than GONE keeps the second slot's layout space, so the row
				// keeps the arrangement it has with two values.
				secondValueView.setVisibility(View.INVISIBLE);
				secondMarkView.setVisibility(View.GONE);
			}
		}
		else
		{
			firstValueView.setVisibility(View.INVISIBLE);
			firstMarkView.setVisibility(View.GONE);
			secondValueView.setVisibility(View.INVISIBLE);
			secondMarkView.setVisibility(View.GONE);
		}
	}
}
