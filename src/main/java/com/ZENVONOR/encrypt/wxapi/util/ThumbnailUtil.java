package com.ZENVONOR.encrypt.wxapi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

/** Makes the small picture a WeChat message carries. */
public class ThumbnailUtil {

	/**
	 * Decodes the image at path scaled down near width x height and crops it to that size; null when
	 * the file is no image. With recycle the intermediate bitmap is freed.
	 */
	public static Bitmap extractThumbnail(String path, int width, int height, boolean recycle) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Keeps halving while the result stays at least width x height. For example, 4000x3000 for
		// 200x150 stops at sample 16, which decodes about 250x187.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null)
			return null;
		// With OPTIONS_RECYCLE_INPUT the decoded bitmap is recycled and must not be used
		// afterwards.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,
				recycle ? ThumbnailUtils.OPTIONS_RECYCLE_INPUT : 0);
	}
}
