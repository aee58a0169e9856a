// Stand-in for the maker's util library, which no registry serves: shows a progress dialog (title,
// message, cancel button from resource ids) while the runnable runs on its own thread; Cancel (or Back)
// calls onCancel and closes it; the dialog is dismissed on the main thread when the runnable ends.
package com.solbelor.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class ProgressableTask
{
	private final ProgressDialog _dialog;
	private final ProgressableRunnable _runnable;

	public ProgressableTask(Context ctx, ProgressableRunnable runnable,
			int titleId, int messageId, int cancelId)
	{
		_runnable = runnable;
		_dialog = new ProgressDialog(ctx);
		_dialog.setTitle(titleId);
		_dialog.setMessage(ctx.getText(messageId));
		_dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				_runnable.onCancel();
			}
		});
		_dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getText(cancelId),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						_dialog.cancel();
					}
				});
	}

	public void start()
	{
		_dialog.show();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread()
		{
			public void run()
			{
				try
				{
					_runnable.run();
				}
				finally
				{
					handler.post(new Runnable()
					{
						public void run()
						{
							if (_dialog.isShowing())
							{
								_dialog.dismiss();
							}
						}
					});
				}
			}
		}.start();
	}
}
