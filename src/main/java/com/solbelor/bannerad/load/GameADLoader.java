/*
 * Fetches the current game ad from GameBoxTransport on a background thread that the constructor
 * starts. When the ad's version differs from the stored one, it downloads the images into the
 * cache folder and then stores the version, the market link and a cleared click flag in shared
 * preferences. The images are written before the preferences, so a failed download leaves the old
 * version stored and the next run tries again. Exceptions are only printed or logged.
 */
package com.solbelor.bannerad.load;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbelor.logger.LoggerFactory;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.rpc.gamebox.model.GameAd;
import com.solbelor.util.FileDownloader;

import java.io.IOException;
import java.util.List;

public class GameADLoader 
{
	private Context _ctx;
	private boolean _isPortrait;
	private SharedPreferences _preference;
	
	private GameAd _gameAd;
	public GameADLoader(Context ctx, boolean isPortrait)
	{
		_ctx=ctx;
		_isPortrait=isPortrait;
		_preference=_ctx.getSharedPreferences(GameADContacts.GAME_AD_VERSION_PREFERENCE, Context.MODE_PRIVATE);
		// The thread starts inside the constructor, so the fields above must be set first; run
		// reads them and assigns _gameAd.
		ADLoaderThread adloader=new ADLoaderThread();
		adloader.start();
	}
	//Load content
	class ADLoaderThread extends Thread
	{
		public void run()
		{
			try
			{
				_gameAd=GameBoxTransport.INSTANCE.getGameAds(_isPortrait);
				if(!match())
				{
					loadImages();
					updateVersion();
				
				}
			}
			catch(RpcException e1)
			{
				e1.printStackTrace();
			}
			catch(IOException e2)
			{
				LoggerFactory.logger.error(getClass(), "Load Images Exception");
				e2.printStackTrace();
			}
		}
	}
	
	private boolean match()
	{
		// The default of -1 means no ad was ever stored, so any server version other than -1
		// counts as new and triggers a download.
		int version=_preference.getInt(GameADContacts.GAME_AD_VERSION, -1);
		if(version==_gameAd.version)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}
	private void updateVersion()
	{
		_preference.edit().putInt(GameADContacts.GAME_AD_VERSION, _gameAd.version).commit();
		
		_preference.edit().putString(GameADContacts.GAME_AD_MARKETLINK, _gameAd.marketlink).commit();
		
		_preference.edit().putBoolean(GameADContacts.GAME_AD_ISCLICKED, false).commit();
		
	}
	private void loadImages() throws IOException
	{
		int number=_gameAd.numberofimages;
		String fileName=GameADCache.CACHE_ROOT; 
		List<String> link=_gameAd.imagelinks;
		for(int i=0;i<number;i++)
		{
			String url=link.get(i);
			String name;
			if(_isPortrait)
			{
				name=fileName+"AD_PORTRAIT.jpg";
			}
			else
			{
				name=fileName+"AD_LANDSCAPE.jpg";
			}
			FileDownloader.downloadFile(url,name,true);
		}
	}
	
}
