/*
 * Tests the HighScore activity for the package passed in its extra. It shows eight scores a page
 * with prev and next, rank labels, medals on the top three, and the player's rank from the saved
 * high score. It also checks the no-connection state and retry. AsyncTasks run inline, and the
 * main looper is idled after opening and after each click, so the list is filled before any
 * assertion.
 */
package com.solbelor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solbelor.bannerad.util.DefaultPreferenceUtil;
import com.solbelor.rpc.gamebox.GameBoxTransport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Scoreboard. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreTest
{
	private final GameBoxTransport server = GameBoxTransport.INSTANCE;
	private Context ctx;
	private HighScore hs;

	@Before
	public void setUp()
	{
		server.reset();
		Constant.PACKAGENAME = null;
		// HighScore.listGame is static, so it is cleared to keep one test's list out of the next.
		HighScore.listGame = null;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ctx = RuntimeEnvironment.getApplication();
	}

	/**
	 * Player Pi scores i * 100. A 5000 score for another package would top every page if it were
	 * not filtered out.
	 */
	private void addScores(int n) throws Exception
	{
		for (int i = 1; i <= n; i++)
		{
			server.submitGameScores("P" + i, ctx.getPackageName(), i * 100, "US", "d" + i);
		}
		server.submitGameScores("Other", "com.example.other", 5000, "US", "x");
	}

	private void open()
	{
		Intent intent = new Intent(ctx, HighScore.class).putExtra(
				HighScore.PACKAGE_NAME, ctx.getPackageName());
		hs = Robolectric.buildActivity(HighScore.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id)
	{
		view(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Looks in the activity and in the list's loading header. */
	private View view(int id)
	{
		View v = hs.findViewById(id);
		// When the activity does not find the id, the ListView's adapter is asked for position 0,
		// which is the header view while one is added.
		return v != null ? v : hs.getListView().getAdapter()
				.getView(0, null, hs.getListView()).findViewById(id);
	}

	private String rowText(int position, int id)
	{
		// getListAdapter gives the adapter without header rows, so positions here are score rows.
		View row = hs.getListAdapter().getView(position, null, hs.getListView());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesOfEightWithPrevNextAndThePlayersRank() throws Exception
	{
		// Worked case: ten scores, 100 to 1000. Page one holds ranks 1 to 8 (P10 down to P3), and
		// page two holds P2 and P1. A saved 650 is below 1000, 900, 800 and 700, so the player's
		// rank is 5.
		addScores(10);
		DefaultPreferenceUtil.setInt(ctx, GameboxUtil.HIGH_SCORE, 650);
		open();

		ListAdapter rows = hs.getListAdapter();
		assertEquals(8, rows.getCount());
		for (int i = 0; i < 8; i++)
		{
			assertEquals("Rank:" + (i + 1), rowText(i, R.id.rank));
		}
		assertEquals("P10", rowText(0, R.id.name));
		assertEquals("Score:1000", rowText(0, R.id.score));
		assertTrue(view(R.id.next).isEnabled());
		assertFalse(view(R.id.prev).isEnabled());
		assertEquals(View.VISIBLE, view(R.id.myrank).getVisibility());
		assertEquals("5", ((TextView) view(R.id.myrank)).getText().toString());

		click(R.id.next);

		assertEquals(2, hs.getListAdapter().getCount());
		assertEquals("Rank:9", rowText(0, R.id.rank));
		assertEquals("Rank:10", rowText(1, R.id.rank));
		assertEquals("P1", rowText(1, R.id.name));
		assertFalse(view(R.id.next).isEnabled());
		assertTrue(view(R.id.prev).isEnabled());

		click(R.id.prev);

		assertEquals("Rank:1", rowText(0, R.id.rank));
		assertFalse(view(R.id.prev).isEnabled());
	}

	@Test
	public void onlyTopThreeRowsShowAMedal() throws Exception
	{
		addScores(4);
		// No high score is saved here, so both rank views are expected to stay hidden.
		open();

		for (int i = 0; i < 4; i++)
		{
			View row = hs.getListAdapter().getView(i, null, hs.getListView());
			assertEquals(i < 3 ? View.VISIBLE : View.GONE,
					row.findViewById(R.id.rank_img).getVisibility());
		}
		assertEquals(View.GONE, view(R.id.myrank).getVisibility());
		assertEquals(View.GONE, view(R.id.your_rank).getVisibility());
	}

	@Test
	public void failingServerShowsNoConnectionAndRetryLoads() throws Exception
	{
		addScores(2);
		server.unreachable = true;
		// Opening while the server is unreachable should leave an empty list with the retry button
		// shown.
		open();

		assertEquals(ctx.getString(R.string.gamebox_no_connection),
				((TextView) view(R.id.loading)).getText().toString());
		assertEquals(View.VISIBLE, view(R.id.retry).getVisibility());
		assertEquals(View.GONE, view(R.id.progress).getVisibility());
		assertEquals(0, hs.getListAdapter().getCount());

		server.unreachable = false;
		// With the server back, retry loads the two scores and hides the loading text and the
		// retry button.
		click(R.id.retry);

		assertEquals(2, hs.getListAdapter().getCount());
		assertEquals(View.GONE, view(R.id.retry).getVisibility());
		assertEquals(View.GONE, view(R.id.loading).getVisibility());
	}
}
