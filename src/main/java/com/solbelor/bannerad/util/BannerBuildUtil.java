/*
 * Global build flags read through static accessors; buildAPKType holds one of the three BUILD_
 * constants and starts as the free build with ads.
 */
package com.solbelor.bannerad.util;

public abstract class BannerBuildUtil
{
	public final static int BUILD_FREE_WITH_ADS = 0;
	public final static int BUILD_LITE_WITHOUT_ADS = 1;
	public final static int BUILD_PAID_WITHOUT_ADS = 2;

	public static int buildAPKType = BUILD_FREE_WITH_ADS;

	public static boolean IS_AMAZON = false;

	public static boolean IS_THEAPPS = false;

	public static boolean isPaidMode()
	{
		return (buildAPKType == BUILD_PAID_WITHOUT_ADS);
	}

	public static boolean isAmazonVersion()
	{
		return IS_AMAZON;
	}
}
