package com.ZENVONOR.encrypt.api;

import android.os.Environment;

public class CachePaths
{
	/**
	 * Evaluated once at class load from external storage.
	 */
	public static String cachePath = Environment.getExternalStorageDirectory() + "/VaultApp" + "/cache";
}
