/*
 * Turns a cached ad image path into a Drawable; callers build the path from CACHE_ROOT, and a
 * missing file gives null.
 */
package com.solbelor.bannerad.load;

import android.graphics.drawable.Drawable;

import com.solbelor.util.IOUtil;

import java.io.File;

public class GameADCache
{
	public static final String CACHE_ROOT = "/sdcard/.gameAd/";
	
	public static final Drawable getCachedImage(String fileName)
	{
		File imageFile = new File(fileName);
		IOUtil.ensureDirExists(imageFile);
		if(imageFile.exists())
		{
			return Drawable.createFromPath(fileName);
		}
		return null;
	}
}
