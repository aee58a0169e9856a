// Stand-in for the maker's util library, which no registry serves: a short toast of a string resource.
package com.solbelor.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil
{
	public static void alertShort(Context ctx, int resId)
	{
		Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
	}
}
