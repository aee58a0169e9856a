// Stand-in for the maker's rpc library, which no registry serves: the game's score server, kept in
// memory. It keeps what clients send (users, scores, game clicks, usage records) and answers from it;
// what an operator publishes (game list, game ad) sits in public fields; unreachable makes every call
// throw RpcException, as a server that can't be reached does.
package com.solbelor.rpc.gamebox;

import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.model.Game;
import com.solbelor.rpc.gamebox.model.GameAd;
import com.solbelor.rpc.gamebox.model.GameBoxScore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameBoxTransport
{
	public static final GameBoxTransport INSTANCE = new GameBoxTransport();

	/** Every call throws RpcException while set. */
	public volatile boolean unreachable = false;

	/** Published: the game list that getGameList answers (a copy). */
	public volatile List<Game> games = new ArrayList<Game>();
	/** Published: the game ad that getGameAds answers, for either orientation. */
	public volatile GameAd gameAd = new GameAd();

	/** Kept: device id to user name, from createUser. */
	public final Map<String, String> users = Collections
			.synchronizedMap(new LinkedHashMap<String, String>());
	/** Kept: every submitted score, in order. */
	public final List<Score> scores = new CopyOnWriteArrayList<Score>();
	/** Kept: the package names whose Download was clicked, in order. */
	public final List<String> gameClicks = new CopyOnWriteArrayList<String>();
	/** Kept: the submitted usage records, in order. */
	public final List<AnalyticRecord> analyticRecords = new CopyOnWriteArrayList<AnalyticRecord>();

	public static class Score
	{
		public String name;
		public String packageName;
		public int score;
		public String country;
		public String imei;
	}

	public static class AnalyticRecord
	{
		public String packageName;
		public String imei;
		public String timeZone;
		public long duration;
		public long startTime;
		public String paramString;
	}

	/** Empties what was kept and published, and makes the server reachable. */
	public synchronized void reset()
	{
		unreachable = false;
		games = new ArrayList<Game>();
		gameAd = new GameAd();
		users.clear();
		scores.clear();
		gameClicks.clear();
		analyticRecords.clear();
	}

	private void check() throws RpcException
	{
		if (unreachable)
		{
			throw new RpcException("server unreachable");
		}
	}

	public synchronized void createUser(String imei, String name) throws RpcException
	{
		check();
		users.put(imei, name);
	}

	public synchronized void submitGameScores(String name, String packageName,
			int score, String country, String imei) throws RpcException
	{
		check();
		Score s = new Score();
		s.name = name;
		s.packageName = packageName;
		s.score = score;
		s.country = country;
		s.imei = imei;
		scores.add(s);
	}

	/** 1 + the number of scores of the package higher than score. */
	public synchronized int getRankByScore(String packageName, int score) throws RpcException
	{
		check();
		int rank = 1;
		for (Score s : scores)
		{
			if (s.packageName.equals(packageName) && s.score > score)
			{
				rank++;
			}
		}
		return rank;
	}

	/** The package's scores, highest first (equal ones in submit order), count of them from offset. */
	public synchronized List<GameBoxScore> getTopScoresOfGame(String packageName,
			int count, int offset) throws RpcException
	{
		check();
		List<Score> ofGame = new ArrayList<Score>();
		for (Score s : scores)
		{
			if (s.packageName.equals(packageName))
			{
				ofGame.add(s);
			}
		}
		Collections.sort(ofGame, new Comparator<Score>()
		{
			public int compare(Score a, Score b)
			{
				return Integer.compare(b.score, a.score);
			}
		});
		List<GameBoxScore> page = new ArrayList<GameBoxScore>();
		for (int i = offset; i < ofGame.size() && i < offset + count; i++)
		{
			GameBoxScore gs = new GameBoxScore();
			gs.userName = ofGame.get(i).name;
			gs.score = ofGame.get(i).score;
			gs.locale = ofGame.get(i).country;
			page.add(gs);
		}
		return page;
	}

	public synchronized List<Game> getGameList() throws RpcException
	{
		check();
		return new ArrayList<Game>(games);
	}

	public synchronized void increaseGameClickCnt(String packageName) throws RpcException
	{
		check();
		gameClicks.add(packageName);
	}

	public synchronized void submitAnalyticRecords(String packageName, String imei,
			String timeZone, long duration, long startTime, String paramString)
			throws RpcException
	{
		check();
		AnalyticRecord r = new AnalyticRecord();
		r.packageName = packageName;
		r.imei = imei;
		r.timeZone = timeZone;
		r.duration = duration;
		r.startTime = startTime;
		r.paramString = paramString;
		analyticRecords.add(r);
	}

	public synchronized GameAd getGameAds(boolean isPortrait) throws RpcException
	{
		check();
		return gameAd;
	}
}
