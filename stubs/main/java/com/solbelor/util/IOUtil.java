// Stand-in for the maker's util library, which no registry serves: makes the folder that a file goes in.
package com.solbelor.util;

import java.io.File;

public class IOUtil
{
	public static void ensureDirExists(File file)
	{
		File dir = file.getParentFile();
		if (dir != null)
		{
			dir.mkdirs();
		}
	}
}
