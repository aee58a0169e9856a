/*
 * Keeps usage records in a SQLite table through one static writable database that init opens. The
 * static methods all share that handle, so init must run before addUsageRecord, getUsageRecords or
 * deleteByID. onCreate builds the table the first time the file is opened.
 */
package com.solbelor.gamebox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the usage records in SQLite. init(Context) opens the database once.
 */
public class GameBoxDBHelper extends SQLiteOpenHelper
{
	private static final String DB_NAME = "gamebox.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_USAGE = "usage_record";

	/**
	 * Shared by all static methods and null until init runs.
	 */
	private static SQLiteDatabase _db = null;

	private GameBoxDBHelper(Context ctx)
	{
		super(ctx, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// AUTOINCREMENT ids keep growing and are not reused after deletes; deleteByID targets
		// records by that id.
		db.execSQL("CREATE TABLE " + TABLE_USAGE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, dateTime INTEGER,"
				+ " recordType INTEGER, paramString TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * Synchronized so that concurrent first calls open only one database. The application context
	 * keeps the helper from holding on to an activity.
	 */
	public synchronized static void init(Context ctx)
	{
		if (_db == null)
		{
			_db = new GameBoxDBHelper(ctx.getApplicationContext())
					.getWritableDatabase();
		}
	}

	public static void addUsageRecord(UsageRecord ur)
	{
		ContentValues values = new ContentValues();
		// Column names match the table created in onCreate.
		values.put("dateTime", ur.dateTime);
		values.put("recordType", ur.recordType);
		values.put("paramString", ur.paramString);
		_db.insert(TABLE_USAGE, null, values);
	}

	/** All records, oldest first. */
	public static List<UsageRecord> getUsageRecords()
	{
		List<UsageRecord> records = new ArrayList<UsageRecord>();
		Cursor c = _db.query(TABLE_USAGE, new String[] { "_id", "dateTime",
				"recordType", "paramString" }, null, null, null, null,
				"dateTime, _id");
		// The cursor is closed in finally even if reading a row throws.
		try
		{
			while (c.moveToNext())
			{
				UsageRecord ur = new UsageRecord();
				ur._id = c.getLong(0);
				ur.dateTime = c.getLong(1);
				ur.recordType = c.getInt(2);
				ur.paramString = c.getString(3);
				records.add(ur);
			}
		}
		finally
		{
			c.close();
		}
		return records;
	}

	public static void deleteByID(long id)
	{
		// The id is passed as a bound argument rather than concatenated into the clause.
		_db.delete(TABLE_USAGE, "_id = ?", new String[] { String.valueOf(id) });
	}
}
