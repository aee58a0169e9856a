/*
 * Supplies the Handler that receives GameboxUtil's SUBMIT_SUCCESSFUL and SUBMIT_FAILED messages.
 */
package com.solbelor.gamebox;

import android.os.Handler;

public interface ISubmitScore {
	public Handler getHandler();
}
