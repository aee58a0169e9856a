// Stand-in for the maker's rpc library, which no registry serves: the ad server, kept in memory. It
// keeps what clients send (installs, clicks); what an operator publishes (the banner ad package, the
// more-games package) sits in public fields; unreachable makes every call throw RpcException, as a
// server that can't be reached does.
package com.solbelor.rpc.ads;

import com.solbelor.rpc.ads.model.AdsPackage;
import com.solbelor.rpc.ads.model.GameAdBanner;
import com.solbelor.rpc.ads.model.MoreGamesPackage;
import com.solbelor.rpc.exception.RpcException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsTransport
{
	public static final AdsTransport INSTANCE = new AdsTransport();

	/** Every call throws RpcException while set. */
	public volatile boolean unreachable = false;

	/** Published: the ad package that getGameBannerAds answers (a copy, banners in a new list). */
	public volatile AdsPackage adsPackage = new AdsPackage();
	/** Published: the more-games package that getMoreGamesPackage answers (versionCode 0: none). */
	public volatile MoreGamesPackage moreGamesPackage = new MoreGamesPackage();

	/** Kept: every submitted install, in order. */
	public final List<Install> installs = new CopyOnWriteArrayList<Install>();
	/** Kept: every submitted click, in order. */
	public final List<Click> clicks = new CopyOnWriteArrayList<Click>();

	public static class Install
	{
		public String packageName;
		public String imei;
		public String language;
		public String country;
	}

	public static class Click
	{
		/** The game the click was made in. */
		public String packageName;
		public String imei;
		/** The advertised package clicked. */
		public String clickedPackageName;
		/** One of BannerAd.ADS_TYPE_*. */
		public int type;
		public String language;
		public String country;
	}

	/** Empties what was kept and published, and makes the server reachable. */
	public synchronized void reset()
	{
		unreachable = false;
		adsPackage = new AdsPackage();
		moreGamesPackage = new MoreGamesPackage();
		installs.clear();
		clicks.clear();
	}

	private void check() throws RpcException
	{
		if (unreachable)
		{
			throw new RpcException("server unreachable");
		}
	}

	public synchronized AdsPackage getGameBannerAds(String imei, String language,
			String country, int os, String packageName) throws RpcException
	{
		check();
		AdsPackage p = new AdsPackage();
		p.adbanners = adsPackage.adbanners == null ? null
				: new ArrayList<GameAdBanner>(adsPackage.adbanners);
		p.percentage = adsPackage.percentage;
		p.adUpgrade = adsPackage.adUpgrade;
		p.adMessage = adsPackage.adMessage;
		return p;
	}

	public synchronized void submitInstall(String packageName, String imei,
			String language, String country) throws RpcException
	{
		check();
		Install i = new Install();
		i.packageName = packageName;
		i.imei = imei;
		i.language = language;
		i.country = country;
		installs.add(i);
	}

	public synchronized void submitClick(String packageName, String imei,
			String clickedPackageName, int type, String language, String country)
			throws RpcException
	{
		check();
		Click c = new Click();
		c.packageName = packageName;
		c.imei = imei;
		c.clickedPackageName = clickedPackageName;
		c.type = type;
		c.language = language;
		c.country = country;
		clicks.add(c);
	}

	public synchronized MoreGamesPackage getMoreGamesPackage(String imei,
			String language, String country, int os, String gamePackage)
			throws RpcException
	{
		check();
		return moreGamesPackage;
	}
}
