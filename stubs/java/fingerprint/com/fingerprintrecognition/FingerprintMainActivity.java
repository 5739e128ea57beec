// Stand-in for the app's fingerprint module (own library, not published): the unlock screen the
// vault gates open while prefs userInfo "isLaContext" is on and "laContext" is off. It asks the
// device's fingerprint sensor; a recognised finger sets "laContext" and closes the screen.
package fingerprint.com.fingerprintrecognition;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.widget.TextView;
import android.widget.Toast;

public class FingerprintMainActivity extends Activity {
    private CancellationSignal cancel;
    private TextView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hint = new TextView(this);
        hint.setText("请验证指纹 Touch the fingerprint sensor");
        setContentView(hint);
        FingerprintManager manager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            Toast.makeText(this, "没有可用的指纹 No fingerprint enrolled", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cancel = new CancellationSignal();
        manager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                getSharedPreferences("userInfo", 0).edit().putBoolean("laContext", true).commit();
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                hint.setText("指纹不匹配，请重试 Not recognised, try again");
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        if (cancel != null) cancel.cancel();
        super.onDestroy();
    }
}
