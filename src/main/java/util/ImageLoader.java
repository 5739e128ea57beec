package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** Loads images from URLs in the background, keeping the decoded bitmaps in a memory cache. */
public class ImageLoader {
    /**
     * The default sizeOf counts entries, so the cache holds at most 32 bitmaps whatever their
     * size. It is static, so every ImageLoader shares it.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
    private final Handler mainHandler;

    public interface ImageLoadCallback {
        void onImageLoaded(ImageView iv, Bitmap bmp);
    }

    public ImageLoader(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /** The cached bitmap at once, or null while it is fetched; a fetched bitmap goes to callback. */
    public Bitmap load(final ImageView iv, final String url, final ImageLoadCallback callback) {
        Bitmap cached = cache.get(url);
        // On a hit the bitmap is returned directly and the callback is not called.
        if (cached != null) return cached;
        // Each miss starts its own thread, so two loads of the same url before the first finishes
        // both fetch it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bmp = BitmapFactory.decodeStream(in);
                    // On a failed fetch or an undecodable image nothing is cached and the callback
                    // never runs.
                    if (bmp == null) return;
                    cache.put(url, bmp);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // iv is handed back as it was given; a list may have reused it for
                            // another row by now.
                            callback.onImageLoaded(iv, bmp);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
        return null;
    }
}
