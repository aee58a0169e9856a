// Stand-in for the maker's logger library, which no registry serves: only the logger that the code
// calls, writing to android.util.Log.
package com.solbelor.logger;

public class LoggerFactory
{
	public static final Logger logger = new Logger();
}
