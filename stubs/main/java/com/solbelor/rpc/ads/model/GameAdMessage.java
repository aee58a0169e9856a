// Stand-in for the maker's rpc library, which no registry serves: a message the ad server sends
// (the fields that MsgDialog and BannerAd read).
package com.solbelor.rpc.ads.model;

public class GameAdMessage
{
	public int msgVersion;
	public String title;
	public String desc;
	public String httpLink;
	public String downloadPackageName;
}
