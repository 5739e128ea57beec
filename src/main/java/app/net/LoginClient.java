package app.net;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * Loads the app's session certificate (an X.509 file in assets) and derives from it the session
 * key and IV the native library takes: the SHA-256 digest of the certificate, first half key,
 * second half IV. A key id saved at sign-in (EPLMUtiles.loadKeyId) replaces the IV later.
 * state is the file-monitor state the settings and home screens switch: 0 idle, 2 watching
 * added folders, 7 running, 8 stopped.
 */
public class LoginClient implements Runnable {
    public static byte[] sessionKey;
    public static byte[] sessionIv;
    public static int keyLength = 16;
    public static int state = 0;

    private final Context context;
    private final String certFile;

    public LoginClient(Context context, String certFile) {
        this.context = context;
        this.certFile = certFile;
    }

    @Override
    public void run() {
        try (InputStream in = context.getAssets().open(certFile)) {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(cert.getEncoded());
            // Both fields are written under the class lock, so a reader holding that lock sees a
            // key and an IV from the same pass.
            synchronized (LoginClient.class) {
                // SHA-256 gives 32 bytes. With keyLength 16, bytes 0-15 are the key and bytes
                // 16-31 the IV. A keyLength above 16 would make the IV range run past the digest,
                // and copyOfRange fills that part with zeros.
                sessionKey = Arrays.copyOfRange(digest, 0, keyLength);
                // An IV already in place is kept, so running this again changes only the key.
                if (sessionIv == null) {
                    sessionIv = Arrays.copyOfRange(digest, keyLength, 2 * keyLength);
                }
            }
        } catch (Exception e) {
            // Failures are only logged, and the fields keep their earlier values (null on a first
            // failure).
            Log.e("LoginClient", "certificate " + certFile + ": " + e);
        }
    }
}
