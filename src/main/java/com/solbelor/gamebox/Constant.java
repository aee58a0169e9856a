/*
 * Stores the context's package name in a static on first call and returns it afterwards.
 */
package com.solbelor.gamebox;

import android.content.Context;

public class Constant
{
	protected static String PACKAGENAME = null;

	public static String getPackageName(Context ctx)
	{
		if (PACKAGENAME == null)
		{
			PACKAGENAME = ctx.getPackageName();
		}

		return PACKAGENAME;
	}
}
