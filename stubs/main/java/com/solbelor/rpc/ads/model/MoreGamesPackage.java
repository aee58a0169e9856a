// Stand-in for the maker's rpc library, which no registry serves: the published more-games page
// archive: its version (0: none), file name and download url.
package com.solbelor.rpc.ads.model;

public class MoreGamesPackage
{
	public int versionCode;
	public String fileName;
	public String downloadURL;
}
