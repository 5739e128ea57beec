// Stand-in for the Alipay checkout screen (bundled billing code, not served by any registry).
// No payment can be made here: the screen finishes at once and reports "pay_result" = "fail" (the
// callers read pay_result, not the result code), so callers stay unpaid. Only a test's own call to
// payNextForTest() makes the next answer "success".
package com.external.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PayAlixActivity extends Activity {
    /** Extra key of the order (a Serializable protocol.ORDER_INFO) the caller pays for. */
    public static final String ORDER_INFO = "order_info";

    private static boolean paidByTest;

    /** Test hook: the next checkout answers paid. Nothing in the app calls it. */
    public static void payNextForTest() {
        paidByTest = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = paidByTest;
        paidByTest = false;
        Log.i("PayAlixActivity", "order " + getIntent().getSerializableExtra(ORDER_INFO) + " paid: " + paid);
        Intent result = new Intent();
        result.putExtra("pay_result", paid ? "success" : "fail");
        setResult(RESULT_OK, result);
        finish();
    }
}
