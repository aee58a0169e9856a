/*
 * Supplies the banner image for one orientation. The constructor starts a GameADLoader and at once
 * reads the cached image of the last stored ad, so an ad that this loader downloads shows only in
 * a later instance. getImageDrawable hides the ad once it was clicked, or when its market link
 * equals this app's package name.
 */
package com.solbelor.bannerad.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

public class GameADShow
{
	private Context _ctx;
	
	private boolean _isPortrait;
	private SharedPreferences _preference;
	
	private GameADLoader _gameLoader;
	private Drawable _image=null;
	
	public GameADShow(Context ctx, boolean isPortrait)
	{
		_ctx=ctx;
		_isPortrait=isPortrait;
		_gameLoader=new GameADLoader(_ctx, _isPortrait);
		_preference=_ctx.getSharedPreferences(GameADContacts.GAME_AD_VERSION_PREFERENCE, Context.MODE_PRIVATE);
		initAD();
	}
	private void initAD()
	{
		int version=_preference.getInt(GameADContacts.GAME_AD_VERSION, -1);
		// A stored version of -1 (the default) or of zero means nothing is cached, so _image stays
		// null.
		if(version>0)
		{
			getImageFromSDCard();
		}
	}
	
	private void getImageFromSDCard()
	{
		String fileName=GameADCache.CACHE_ROOT; 
		if(_isPortrait)
		{
			fileName+="AD_PORTRAIT.jpg";
		}
		else
		{
			fileName+="AD_LANDSCAPE.jpg";
		}
		_image=GameADCache.getCachedImage(fileName);
	}
	 public Drawable getImageDrawable()
	 {
		 if(_preference.getBoolean(GameADContacts.GAME_AD_ISCLICKED, false))
		 {
			 return null;
		 }
		 if(_ctx.getPackageName().equals(_preference.getString(GameADContacts.GAME_AD_MARKETLINK, "")))
		 {
			 return null;
		 }
		 return _image;
	 }
	 
	 public String getMarketLink()
	 {
		 return _preference.getString(GameADContacts.GAME_AD_MARKETLINK, "");
	 }
}
