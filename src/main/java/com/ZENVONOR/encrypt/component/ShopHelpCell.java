package com.ZENVONOR.encrypt.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.activity.G1_HelpActivity;
import com.ZENVONOR.encrypt.protocol.ShopHelpInfo;

/**
 * One help-centre section: shows its title; a tap opens the section's articles.
 */
public class ShopHelpCell extends LinearLayout {

    public ShopHelpCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * cellOption is the help centre's reply (all sections); position picks this section in it.
     */
    public void bindData(ShopHelpInfo item, final Context context, final String cellOption, final int position) {
        TextView titleView = (TextView) findViewById(R.id.help_title);
        titleView.setText(item.title);
        // This replaces any earlier listener, so a reused cell opens its new section.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, G1_HelpActivity.class);
                intent.putExtra("data", cellOption);
                intent.putExtra("position", position);
                // context should be an Activity; starting from another context without
                // FLAG_ACTIVITY_NEW_TASK throws.
                context.startActivity(intent);
            }
        });
    }
}
