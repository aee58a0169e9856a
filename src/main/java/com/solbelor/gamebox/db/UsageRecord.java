package com.solbelor.gamebox.db;

/**
 * One usage record: recordType 1 = start, 2 = end.
 */
public class UsageRecord
{
	public long _id;

	public long dateTime;

	public int recordType;

	public String paramString;
}
