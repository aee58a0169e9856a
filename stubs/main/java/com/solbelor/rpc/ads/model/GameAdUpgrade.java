// Stand-in for the maker's rpc library, which no registry serves: an upgrade notice the ad server sends
// (the fields that MsgDialog and BannerAd read).
package com.solbelor.rpc.ads.model;

public class GameAdUpgrade
{
	public int upVersion;
	public String title;
	public String desc;
	public boolean isForceUpgrade;
	public String downloadPackageName;
	public String marketLink;
	public String httpLink;
}
