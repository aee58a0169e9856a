/*
 * Tests GameboxUtil.submit end to end: the name dialog, creating a user and posting the score to
 * GameBoxTransport, saving the name and high score in preferences, and the message handed to
 * ISubmitScore's handler. Setup seeds scores of 300 and 100 for this package, so a new 200 ranks 2
 * and a new 50 ranks 3. The submit work finishes off the main thread, so tests idle the main
 * looper until the handler has run.
 */
package com.solbelor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.solbelor.bannerad.util.DefaultPreferenceUtil;
import com.solbelor.rpc.gamebox.GameBoxTransport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Submit score. */
@RunWith(RobolectricTestRunner.class)
public class GameboxUtilTest
{
	private final GameBoxTransport server = GameBoxTransport.INSTANCE;
	private Activity activity;
	private String pkg;
	private Integer result;
	private Object resultObj;

	/**
	 * The handler runs on the main looper and copies the message's what and obj; result stays null
	 * until a message arrives, which awaitResult checks for.
	 */
	private final ISubmitScore submitScore = new ISubmitScore()
	{
		private final Handler handler = new Handler(Looper.getMainLooper())
		{
			public void handleMessage(Message m)
			{
				result = m.what;
				resultObj = m.obj;
			}
		};

		public Handler getHandler()
		{
			return handler;
		}
	};

	@Before
	public void setUp() throws Exception
	{
		server.reset();
		// Constant.PACKAGENAME is static, so it is cleared to keep a value from an earlier test
		// out of this one.
		Constant.PACKAGENAME = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		pkg = activity.getPackageName();
		server.submitGameScores("Bob", pkg, 300, "US", "b");
		server.submitGameScores("Cy", pkg, 100, "US", "c");
	}

	/** Submits score, types name (unless null) and presses OK. */
	private EditText submit(int score, String name)
	{
		new GameboxUtil(submitScore).submit(activity, score);
		// This is the dialog opened by the submit call just above.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) dialog.findViewById(R.id.input);
		if (name != null)
		{
			input.setText(name);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the OK click posted.
		shadowOf(Looper.getMainLooper()).idle();
		return input;
	}

	private void awaitResult() throws InterruptedException
	{
		// Up to 500 rounds of 10 ms, about five seconds; each round idles the main looper so a
		// message posted from another thread gets delivered.
		for (int i = 0; i < 500 && result == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private int pref(String key)
	{
		return DefaultPreferenceUtil.getInt(activity, key, 0);
	}

	private String prefString(String key)
	{
		return DefaultPreferenceUtil.getString(activity, key, null);
	}

	@Test
	public void typedNameSubmitsScoreSavesNameAndHighScoreAndHandsRank()
			throws Exception
	{
		submit(200, "Ann");
		awaitResult();

		assertEquals(GameboxUtil.SUBMIT_SUCCESSFUL, (int) result);
		// 200 falls between the seeded 300 and 100, so the rank is 2.
		assertEquals(2, resultObj);
		// A user named Ann exists only if one was created for this submission.
		assertTrue(server.users.containsValue("Ann"));
		assertEquals(3, server.scores.size());
		assertEquals("Ann", server.scores.get(2).name);
		assertEquals(200, server.scores.get(2).score);
		assertEquals(pkg, server.scores.get(2).packageName);
		assertEquals("Ann", prefString(GameboxUtil.NAME));
		assertEquals(200, pref(GameboxUtil.HIGH_SCORE));
		assertEquals("Ann", prefString(GameboxUtil.HIGH_SCORE_NAME));
	}

	@Test
	public void savedNameIsOfferedAndNotCreatedAgainAndLowerScoreKeepsHighScore()
			throws Exception
	{
		DefaultPreferenceUtil.setString(activity, GameboxUtil.NAME, "Ann");
		DefaultPreferenceUtil.setInt(activity, GameboxUtil.HIGH_SCORE, 500);

		// A null name leaves the field as the dialog filled it, which should be the saved name.
		EditText input = submit(50, null);
		awaitResult();

		assertEquals("Ann", input.getText().toString());
		assertEquals(GameboxUtil.SUBMIT_SUCCESSFUL, (int) result);
		// 50 is below both seeded scores, so the rank is 3.
		assertEquals(3, resultObj);
		// The name was already saved, so no user is created.
		assertTrue(server.users.isEmpty());
		assertEquals(3, server.scores.size());
		// 50 is below the stored 500, so the high score stays 500.
		assertEquals(500, pref(GameboxUtil.HIGH_SCORE));
	}

	@Test
	public void emptyNameOnlyToasts()
	{
		// No awaitResult is needed, since nothing should be sent: the score count stays at the two
		// seeded, and the handler never runs.
		submit(200, "");

		assertEquals(activity.getString(R.string.gamebox_name_empty),
				ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.scores.size());
		assertNull(result);
	}

	@Test
	public void transportFailureHandsSubmitFailed() throws Exception
	{
		server.unreachable = true;

		submit(200, "Ann");
		awaitResult();

		assertEquals(GameboxUtil.SUBMIT_FAILED, (int) result);
		// A failed submit leaves the high score unset, so it reads back as the default 0.
		assertEquals(0, pref(GameboxUtil.HIGH_SCORE));
	}
}
