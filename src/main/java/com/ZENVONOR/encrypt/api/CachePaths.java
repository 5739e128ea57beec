package com.ZENVONOR.encrypt.api;

import android.os.Environment;

public class CachePaths
{
	/**
	 * Evaluated once at class load from external storage.
	 */
	public static String cachePath = Environment.getExternalStorageDirectory() + "/VaultApp" + "/cache";

	/**
	 * Where the profile keeps the user's avatar photo.
	 */
	public static String imagePath = Environment.getExternalStorageDirectory() + "/VaultApp" + "/image";
}
