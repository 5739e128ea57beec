/*
 * Fetches one URL with a plain GET on whatever thread runs it, then reports back through a Handler
 * message, so the reply is handled on the handler's thread. A 200 body is buffered whole and
 * decoded as UTF-8 before it is posted.
 */
package base.common.net;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs url and posts the outcome to handler: what 200 with the body as obj, 404 when the address
 * is not found, 100 on any other failure.
 */
public class HttpTask implements Runnable {
    private final Handler handler;
    private final String url;

    public HttpTask(Handler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code == 200) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    // Reads in 4 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                }
                msg.what = 200;
                msg.obj = body.toString("UTF-8");
            } else {
                // A 500 reply, for example, becomes 100, the same code as a timeout, a bad URL or
                // a read error.
                msg.what = code == 404 ? 404 : 100;
            }
            conn.disconnect();
        } catch (Exception e) {
            msg.what = 100;
        }
        // Exactly one message is sent per run, whatever the outcome, so the handler can treat it
        // as the end of the request.
        handler.sendMessage(msg);
    }
}
