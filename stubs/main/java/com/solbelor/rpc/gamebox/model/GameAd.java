// Stand-in for the maker's rpc library, which no registry serves: the published full-screen game ad
// (the fields that GameADLoader reads): its version, store link and image links.
package com.solbelor.rpc.gamebox.model;

import java.util.ArrayList;
import java.util.List;

public class GameAd
{
	public int version;
	public String marketlink;
	public int numberofimages;
	public List<String> imagelinks = new ArrayList<String>();
}
