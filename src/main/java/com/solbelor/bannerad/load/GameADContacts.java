/*
 * Holds the SharedPreferences file name and the keys that GameADLoader writes and GameADShow reads
 * for the current ad.
 */
package com.solbelor.bannerad.load;

public class GameADContacts 
{
	public static final String GAME_AD_VERSION="game_ad_version";
	
	public static final String GAME_AD_ISCLICKED="game_ad_isclicked";
	public static final String GAME_AD_MARKETLINK="game_ad_marketlink";

	public static final String GAME_AD_VERSION_PREFERENCE="game_ad_version_preference";
}
