/*
 * Runs each request on ThreadPool and delivers the result on the main thread through the request's
 * BeeCallback. A caller may set a dialog with progress(), then calls one of the ajax methods,
 * which takes that dialog and clears the field. The worker thread fetches with HttpURLConnection
 * into a fresh HttpResponse2, then posts one task that closes the dialog and calls back. A failed
 * request still calls back, with a null result and a status that says why.
 */
package com.braneza.BeeFramework.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import app.config.AppConfig;
import app.net.ThreadPool;
import app.net.http.HttpResponse2;

/**
 * The `aq` of a model: sends a request (BeeCallback) off the main thread and hands the reply to the
 * callback on the main thread. Status codes for failures follow android-query's AjaxStatus.
 */
public class BeeQuery
{
    /**
     * Both failure codes are negative, so they never clash with a real HTTP status that a caller
     * also reads from the status.
     */
    public static final int NETWORK_ERROR = -101;
    public static final int TRANSFORM_ERROR = -103;

    private Dialog progress;

    /**
     * Sends to the app's server (AppConfig.getServer()) + the callback's path.
     */
    public <T> BeeQuery ajax(BeeCallback<T> callback)
    {
        // The path is appended with no separator, so the server string and the path must join into
        // a valid URL by themselves.
        return ajaxAbsolute(AppConfig.getServer() + callback.getUrl(), callback);
    }

    /**
     * Sends to the user's own server, host given as "ip:port".
     */
    public <T> BeeQuery ajax(BeeCallback<T> callback, String host)
    {
        return ajaxAbsolute("http://" + host + callback.getUrl(), callback);
    }

    /**
     * Shows the dialog while the next request runs.
     */
    public BeeQuery progress(Dialog dialog)
    {
        progress = dialog;
        return this;
    }

    private <T> BeeQuery ajaxAbsolute(final String url, final BeeCallback<T> callback)
    {
        // The final local lets the worker's task reach the dialog, and clearing the field stops a
        // later request without progress() from showing it again.
        final Dialog dialog = progress;
        progress = null;
        // Only a dialog that belongs to a live Activity can be shown (models also run on the app context).
        final Activity owner = dialog == null ? null : activityOf(dialog.getContext());
        if (owner != null && !owner.isFinishing())
        {
            dialog.show();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final HttpResponse2 status = new HttpResponse2();
                final T result = fetch(url, callback, status);
                status.markFinished();
                main.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A dialog that was never shown is left alone; a shown one closes before
                        // the callback runs.
                        if (dialog != null && dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        callback.callback(url, result, status);
                    }
                });
            }
        });
        return this;
    }

    private static Activity activityOf(Context context)
    {
        // Unwraps wrappers such as a themed context until an Activity turns up; an application
        // context ends on a base that is not a wrapper and yields null.
        while (context instanceof ContextWrapper && !(context instanceof Activity))
        {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    @SuppressWarnings("unchecked")
    private <T> T fetch(String url, BeeCallback<T> callback, HttpResponse2 status)
    {
        String body;
        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            Map<String, ?> params = callback.getParams();
            if (params != null)
            {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, ?> entry : params.entrySet())
                {
                    if (form.length() > 0) form.append('&');
                    // Keys and values are URL-encoded as UTF-8, values through String.valueOf;
                    // e.g. {a="x y", b=2} gives "a=x+y&b=2", in the map's iteration order.
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                byte[] data = form.toString().getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }
            int code = conn.getResponseCode();
            status.setStatusCode(code).setReasonPhrase(conn.getResponseMessage());
            // For codes of 400 and up the body is on the error stream, which can be null and then
            // gives an empty body.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            body = in == null ? "" : read(in);
            conn.disconnect();
            // A non-2xx reply, e.g. 404, yields null while the status keeps the real code and
            // message.
            if (code < 200 || code >= 300)
            {
                return null;
            }
        }
        catch (IOException e)
        {
            // Covers timeouts and unreachable hosts; the code becomes -101 and the message carries
            // the exception.
            status.setStatusCode(NETWORK_ERROR).setReasonPhrase("network error: " + e);
            return null;
        }
        try
        {
            // Any type other than String gets a JSONObject; an empty or non-object body throws and
            // is reported as -103.
            return callback.getType() == String.class ? (T) body : (T) new JSONObject(body);
        }
        catch (Exception e)
        {
            status.setStatusCode(TRANSFORM_ERROR).setReasonPhrase("transform error: " + e);
            return null;
        }
    }

    private static String read(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads 8 KB chunks until the end of the stream, then decodes all bytes at once, so a
        // multibyte character split across two chunks stays whole.
        while ((n = in.read(buf)) > 0)
        {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
