/*
 * Request type that produces a Bitmap; its static viewCache maps string keys to weak maps of
 * ImageViews and requests, and clearCache empties it.
 */
package app.net.http;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.WeakHashMap;

public class BitmapRequest extends AbstractRequest<Bitmap, BitmapRequest> {
    private static HashMap<String, WeakHashMap<ImageView, BitmapRequest>> viewCache = new HashMap();

    static{
        Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    }

    protected static void clearCache(){
        viewCache.clear();
    }

}
