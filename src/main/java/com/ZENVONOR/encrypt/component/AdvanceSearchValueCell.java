/*
 * A list cell holding a primary icon and text plus a secondary icon, text and container, all
 * looked up from its own child views. initViews binds each group only while its text field is
 * still null, so repeat calls keep the first references; it must run once the children exist, such
 * as after inflation.
 */
package com.ZENVONOR.encrypt.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;

public class AdvanceSearchValueCell extends LinearLayout {

	public ImageView primaryIcon;
	public TextView primaryText;
	public ImageView secondaryIcon;
	public TextView secondaryText;
	
	public FrameLayout secondaryContainer;

	public AdvanceSearchValueCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void initViews()
	{
		// primaryText doubles as the marker that the primary group is already bound.
		if (primaryText == null)
		{
			primaryIcon = (ImageView)findViewById(R.id.advanced_value_primary_icon);
			primaryText = (TextView)findViewById(R.id.advanced_value_primary_text);
			primaryText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}
		
		// The secondary group is checked separately, so it binds even when the primary group was
		// bound earlier.
		if (secondaryText == null)
		{
			secondaryIcon = (ImageView)findViewById(R.id.advanced_value_secondary_icon);
			secondaryText = (TextView)findViewById(R.id.advanced_value_secondary_text);
			secondaryContainer = (FrameLayout)findViewById(R.id.advanced_value_secondary_layout);
			secondaryText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
				}
			});
		}
	}
}
