package com.solbelor.bannerad.moregames.util;

import android.os.Environment;

public class MoreGamesConstant
{
	// root of the more-games files; DefaultPage.checkDir sets it to the app's files folder
	public static String SDCARD = Environment.getExternalStorageDirectory()
			.toString();

	// no more-games package installed yet (preference "first_install")
	public static boolean isFirst = true;
}
