// Stand-in for the zxing scanner library's CaptureActivity (com.yzq.zxinglibrary; not served by Maven Central).
// There is no camera decoding here: the screen takes the code as typed text and returns it the way the
// scanner does, RESULT_OK with the extra "codedContent". Back returns RESULT_CANCELED.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    public static final String CODED_CONTENT = "codedContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText codeText = new EditText(this);
        codeText.setHint("code");
        Button okButton = new Button(this);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(CODED_CONTENT, codeText.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(codeText);
        layout.addView(okButton);
        setContentView(layout);
    }
}
