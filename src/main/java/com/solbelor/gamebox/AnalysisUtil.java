/*
 * Records play-session start and end events in the local usage table and uploads finished sessions
 * in the background. userPlayStart stores a start record and launches SubmitAyalysisTask, which
 * pairs each start with the end after it, submits the duration and deletes the submitted rows.
 * userPlayEnd only stores an end record, so that session is uploaded when a later start runs the
 * task.
 */
package com.solbelor.gamebox;

import android.content.Context;
import android.os.AsyncTask;

import com.solbelor.gamebox.db.GameBoxDBHelper;
import com.solbelor.gamebox.db.UsageRecord;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.bannerad.util.AndroidUtil;

import java.util.Calendar;
import java.util.List;

public class AnalysisUtil
{
	protected Context _ctx;

	protected static AnalysisUtil INSTANCE;

	public synchronized static AnalysisUtil getInstance()
	{
		if (null == INSTANCE)
		{
			INSTANCE = new AnalysisUtil();
		}
		return INSTANCE;
	}

	protected void userPlayStart(Context ctx)
	{
		GameBoxDBHelper.init(ctx);

		UsageRecord ur = new UsageRecord();
		ur.dateTime = System.currentTimeMillis();
		// 1 = start record
		ur.recordType = 1;
		GameBoxDBHelper.addUsageRecord(ur);

		// The background task reads the context from this shared field, so it must be set before
		// execute.
		_ctx = ctx;
		SubmitAyalysisTask task = new SubmitAyalysisTask();
		task.execute((Void) null);
	}

	protected void userPlayEnd(Context ctx, String paramString)
	{
		GameBoxDBHelper.init(ctx);

		UsageRecord ur = new UsageRecord();
		ur.dateTime = System.currentTimeMillis();
		// 2 = end record
		ur.recordType = 2;
		ur.paramString = paramString;
		GameBoxDBHelper.addUsageRecord(ur);
	}

	protected void userPlayEnd(Context ctx)
	{
		userPlayEnd(ctx, "");
	}

	protected class SubmitAyalysisTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			LoggerFactory.logger.info(AnalysisUtil.class,
					"POST DELAY THIS ANALYTIC REQUEST");

			// Holding the class lock stops two tasks from pairing and deleting the same rows at
			// the same time.
			synchronized (AnalysisUtil.class)
			{
				String packageName = _ctx.getPackageName();
				String imei = AndroidUtil.getAndroidUniqueID(_ctx);
				String timeZone = Calendar.getInstance().getTimeZone()
						.getDisplayName();
				GameBoxTransport tranports = GameBoxTransport.INSTANCE;

				List<UsageRecord> records = GameBoxDBHelper.getUsageRecords();
				UsageRecord startRecord = null;

				// Records are walked in the order getUsageRecords returns them: an unpaired start
				// is deleted when a newer start appears, an end with no start is deleted, and a
				// failed submit stops the loop so that pair stays for a later try.
				for (UsageRecord ur : records)
				{
					// 保留最后一条START记录
					if (ur.recordType == 1)
					{
						if (startRecord != null)
						{
							GameBoxDBHelper.deleteByID(startRecord._id);
						}

						startRecord = ur;
					}
					else if (ur.recordType == 2)
					{
						if (startRecord == null)
							GameBoxDBHelper.deleteByID(ur._id);
						else
						{
							long startTime = startRecord.dateTime;
							// Example: a start at 1000 ms and an end at 6000 ms submit duration
							// 5000 with start time 1000.
							long duration = ur.dateTime - startRecord.dateTime;
							try
							{
								tranports.submitAnalyticRecords(packageName,
										imei, timeZone, duration, startTime,
										ur.paramString);
								GameBoxDBHelper.deleteByID(startRecord._id);
								GameBoxDBHelper.deleteByID(ur._id);
								startRecord = null;
							}
							catch (Exception e)
							{
								e.printStackTrace();
								break;
							}
						}
					}
				}
			}
			return null;
		}
	}
}
