/*
 * Builds a confirm dialog in code, with no layout resource: a vertical layout holding the title,
 * the message and a row of cancel and OK buttons. No click listeners are set here, so callers
 * attach them to the public buttons, and that includes dismissing the dialog.
 */
package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZENVONOR.encrypt.R;

/**
 * Two-button dialog with a title and a message: positiveButton is the OK button, negativeButton the cancel button;
 * show() shows it, dismiss() dismisses it.
 */
public class ConfirmDialog
{
    private final Dialog dialog;
    public Button positiveButton;
    public Button negativeButton;

    public ConfirmDialog(Context context, String title, String message)
    {
        dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp turned into pixels: at density 2.0 the padding is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        layout.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, pad, 0, pad);
        layout.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        positiveButton = new Button(context);
        positiveButton.setText(R.string.dialog_ok);
        negativeButton = new Button(context);
        negativeButton.setText(R.string.dialog_cancel);
        // Width 0 with weight 1 gives each button half the row; cancel sits on the left because it
        // is added first.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        dialog.setContentView(layout);
    }

    public void show()
    {
        dialog.show();
    }

    public void dismiss()
    {
        dialog.dismiss();
    }
}
