/*
 * Tests that AnalysisUtil stores play start (type 1) and play end (type 2) usage records in the
 * GameBoxDBHelper database, and that its submit task pairs each start with the end that follows
 * it. Each pair is sent to GameBoxTransport as a start time, a duration and the end's parameter,
 * and the task deletes what it sent or could not pair. AsyncTask bodies run inline, so each
 * submission is complete by the time the calling method returns.
 */
package com.solbelor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solbelor.gamebox.db.GameBoxDBHelper;
import com.solbelor.gamebox.db.UsageRecord;
import com.solbelor.rpc.gamebox.GameBoxTransport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.List;

/** Usage records. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisUtilTest
{
	private final GameBoxTransport server = GameBoxTransport.INSTANCE;
	private Context ctx;
	private AnalysisUtil au;

	@Before
	public void setUp() throws Exception
	{
		server.reset();
		// the helper opens its database once per process; each test has a fresh app data dir
		Field db = GameBoxDBHelper.class.getDeclaredField("_db");
		db.setAccessible(true);
		db.set(null, null);
		// Runs AsyncTask work on the calling thread, so the next assertion sees its result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ctx = RuntimeEnvironment.getApplication();
		GameBoxDBHelper.init(ctx);
		au = new AnalysisUtil();
	}

	private void add(long dateTime, int type, String param)
	{
		UsageRecord ur = new UsageRecord();
		ur.dateTime = dateTime;
		ur.recordType = type;
		ur.paramString = param;
		GameBoxDBHelper.addUsageRecord(ur);
	}

	private void runSubmitTask()
	{
		// The task is created on au itself; _ctx is set first because the tests using this helper
		// never call userPlayStart(ctx).
		au._ctx = ctx;
		au.new SubmitAyalysisTask().execute((Void) null);
	}

	@Test
	public void startAndEndAreStoredAndThePairIsSubmittedOnTheNextStart()
	{
		au.userPlayStart(ctx);
		au.userPlayEnd(ctx, "level 3");
		List<UsageRecord> records = GameBoxDBHelper.getUsageRecords();
		assertEquals(2, records.size());
		assertEquals(1, records.get(0).recordType);
		assertEquals(2, records.get(1).recordType);
		assertEquals("level 3", records.get(1).paramString);
		// Nothing is sent yet: a start and end pair is only submitted on the next start.
		assertTrue(server.analyticRecords.isEmpty());

		// The second start submits the stored pair; the new start record is what should remain.
		au.userPlayStart(ctx);

		assertEquals(1, server.analyticRecords.size());
		GameBoxTransport.AnalyticRecord sent = server.analyticRecords.get(0);
		assertEquals(ctx.getPackageName(), sent.packageName);
		assertEquals(records.get(0).dateTime, sent.startTime);
		// Duration is the end record's time minus the start record's time.
		assertEquals(records.get(1).dateTime - records.get(0).dateTime, sent.duration);
		assertEquals("level 3", sent.paramString);
		List<UsageRecord> left = GameBoxDBHelper.getUsageRecords();
		assertEquals(1, left.size());
		assertEquals(1, left.get(0).recordType);
		// The record left is the new start, so its id is above the old end's.
		assertTrue(left.get(0)._id > records.get(1)._id);
	}

	@Test
	public void olderUnmatchedStartAndEndWithoutStartAreDeleted()
	{
		// Worked case: the end at 500 has no start before it. The start at 1000 is followed by
		// another start, so it is unmatched. The start at 2000 pairs with the end at 62000, giving
		// a duration of 60000. All four records are expected to be gone afterwards.
		add(500, 2, "orphan");
		add(1000, 1, null);
		add(2000, 1, null);
		add(62000, 2, "run");

		runSubmitTask();

		assertEquals(1, server.analyticRecords.size());
		assertEquals(2000, server.analyticRecords.get(0).startTime);
		assertEquals(60000, server.analyticRecords.get(0).duration);
		assertEquals("run", server.analyticRecords.get(0).paramString);
		assertTrue(GameBoxDBHelper.getUsageRecords().isEmpty());
	}

	@Test
	public void failingSubmitKeepsThePairsForTheNextTry()
	{
		add(1000, 1, null);
		add(2000, 2, "a");
		add(3000, 1, null);
		add(5000, 2, "b");
		// While unreachable, the server rejects submissions; both pairs must then survive in the
		// database.
		server.unreachable = true;

		runSubmitTask();

		assertTrue(server.analyticRecords.isEmpty());
		assertEquals(4, GameBoxDBHelper.getUsageRecords().size());

		server.unreachable = false;
		runSubmitTask();

		assertEquals(2, server.analyticRecords.size());
		// The first pair lasts 2000 - 1000 = 1000, and the second lasts 5000 - 3000 = 2000.
		assertEquals(1000, server.analyticRecords.get(0).duration);
		assertEquals("b", server.analyticRecords.get(1).paramString);
		assertEquals(2000, server.analyticRecords.get(1).duration);
		assertTrue(GameBoxDBHelper.getUsageRecords().isEmpty());
	}
}
