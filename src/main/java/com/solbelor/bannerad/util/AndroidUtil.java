/*
 * Reads device identifiers from the telephony service, falling back to a system property read
 * through reflection; every method turns a null result or any exception into an empty string
 * instead of failing.
 */
package com.solbelor.bannerad.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class AndroidUtil
{

	public final static String getIMSI(Context ctx)
	{
		try
		{
			TelephonyManager telephonyManager = ((TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE));
			String retVal = telephonyManager.getSubscriberId();

			if (retVal == null)
			{
				retVal = "";
			}
			return retVal;
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * Uses getIMEI first; only when that is empty does it call android.os.SystemProperties.get for
	 * "ro.serialno" with "unknown" as default, and a reflection failure keeps the empty result.
	 */
	public final static String getAndroidUniqueID(Context ctx)
	{
		String retVal = getIMEI(ctx);

		if (StringUtil.isEmpty(retVal))
		{
			try
			{
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class, String.class);
				retVal = (String) (get.invoke(c, "ro.serialno", "unknown"));

				if (retVal == null)
				{
					retVal = "";
				}
			}
			catch (Exception e)
			{
				;
			}
		}

		return retVal;
	}

	protected static String getIMEI(Context ctx)
	{
		String retVal = "";

		try
		{
			TelephonyManager telephonyManager = ((TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE));
			retVal = telephonyManager.getDeviceId();

			if (retVal == null)
			{
				retVal = "";
			}
		}
		catch (Exception ex)
		{
		}

		return retVal;
	}
}
