// Stand-in for the maker's rpc library, which no registry serves: one entry of the published game list
// (the fields that the game list reads).
package com.solbelor.rpc.gamebox.model;

public class Game
{
	public String packageName;
	public String labelName;
	public String iconLink;
	public int downloadCnt;
	public String desc;
}
