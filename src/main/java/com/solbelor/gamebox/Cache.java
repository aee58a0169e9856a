/*
 * Maps an image URL to a file under CACHE_ROOT named by the text after the last slash, and loads
 * it as a Drawable when that file exists.
 */
package com.solbelor.gamebox;

import android.graphics.drawable.Drawable;

import com.solbelor.util.IOUtil;

import java.io.File;

public class Cache
{
	public static final String CACHE_ROOT = "/sdcard/.gamebox/";

	public static final void creatCacheFolder()
	{
		File imageFile = new File(CACHE_ROOT);
		imageFile.mkdirs();
	}

	/** 制定图片的获取 **/
	public static final Drawable getCachedImage(String url)
	{
		// With no slash this is -1, so the whole URL becomes the file name.
		int startPosition = url.lastIndexOf('/');
		String fileName = url.substring(startPosition + 1, url.length());
		fileName = CACHE_ROOT + fileName;

		File imageFile = new File(fileName);

		IOUtil.ensureDirExists(imageFile);

		if (imageFile.exists())
		{
			return Drawable.createFromPath(fileName);
		}

		return null;
	}
}
