// Stand-in for the maker's rpc library, which no registry serves: one banner of the ad package: the
// advertised app's package, name, description and store links.
package com.solbelor.rpc.ads.model;

public class GameAdBanner
{
	public String packageName;
	public String name;
	public String desc;
	public String marketLink;
	public String httpLink;
}
