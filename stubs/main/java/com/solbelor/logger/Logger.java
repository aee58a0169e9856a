// Stand-in for the maker's logger library, which no registry serves: the error and info forms that the
// code calls, written to android.util.Log under the class name as tag.
package com.solbelor.logger;

import android.util.Log;

public class Logger
{
	public void error(Class<?> cls, String msg)
	{
		Log.e(cls.getName(), String.valueOf(msg));
	}

	public void error(Class<?> cls, String msg, Throwable t)
	{
		Log.e(cls.getName(), String.valueOf(msg), t);
	}

	public void error(Class<?> cls, String msg, String arg)
	{
		Log.e(cls.getName(), msg + arg);
	}

	public void info(Class<?> cls, String msg)
	{
		Log.i(cls.getName(), String.valueOf(msg));
	}
}
