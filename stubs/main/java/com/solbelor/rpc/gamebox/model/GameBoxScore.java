// Stand-in for the maker's rpc library, which no registry serves: one scoreboard row as the score
// server answers it (the fields that the scoreboard reads).
package com.solbelor.rpc.gamebox.model;

public class GameBoxScore
{
	public String userName;
	public int score;
	/** What the scoreboard shows as the flag image's link; the stand-in answers the country sent. */
	public String locale;
}
