// Stand-in for the maker's util library, which no registry serves: work run by a ProgressableTask,
// told through onCancel when the player cancels it.
package com.solbelor.util;

public interface ProgressableRunnable extends Runnable
{
	void onCancel();
}
