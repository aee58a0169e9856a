// Stand-in for the maker's rpc library, which no registry serves: what the ad server answers to a
// game: its banners, the percent chance of showing the banner dialog, and an upgrade and a message
// (null: none).
package com.solbelor.rpc.ads.model;

import java.util.ArrayList;
import java.util.List;

public class AdsPackage
{
	public List<GameAdBanner> adbanners = new ArrayList<GameAdBanner>();
	public int percentage;
	public GameAdUpgrade adUpgrade;
	public GameAdMessage adMessage;
}
