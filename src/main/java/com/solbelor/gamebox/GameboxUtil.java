/*
 * Submits a player's score to the game-box service: submit asks for a name in a dialog filled with
 * the last saved name, and submiting runs the network calls inside a ProgressableTask. The worker
 * creates a user when the name changed, sends the score, keeps the best local score and its name
 * in preferences, looks up the rank, and sends the ISubmitScore handler SUBMIT_SUCCESSFUL with the
 * rank or SUBMIT_FAILED.
 */
package com.solbelor.gamebox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.bannerad.util.AndroidUtil;
import com.solbelor.util.ProgressableRunnable;
import com.solbelor.util.ProgressableTask;
import com.solbelor.bannerad.util.StringUtil;
import com.solbelor.util.ToastUtil;
import com.solbelor.bannerad.util.DefaultPreferenceUtil;

import java.util.Locale;

public class GameboxUtil {
	public static final String NAME = "gamebox_name";
	public static final String HIGH_SCORE_NAME = "high_score_name";
	public static final String HIGH_SCORE = "high_score";

	public static final int SUBMIT_SUCCESSFUL = 999;

	public static final int SUBMIT_FAILED = 998;

	/**
	 * Static, so it is shared by all instances; the task's cancel callback sets it and each
	 * submission resets it first.
	 */
	public static boolean isTaskCanceled = false;

	private ISubmitScore _iSubmitScore = null;

	public GameboxUtil(ISubmitScore submitScore) {
		_iSubmitScore = submitScore;
	}

	public void submit(final Context ctx, final int score) {

		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.gamebox_input_text, null);

		final EditText et = (EditText) view.findViewById(R.id.input);

		final String defaultName = DefaultPreferenceUtil.getString(ctx,
				GameboxUtil.NAME, "");

		if (StringUtil.isNotEmpty(defaultName)) {
			et.setText(defaultName);
		}

		new AlertDialog.Builder(ctx)
				.setTitle(R.string.gamebox_input_name)
				.setView(view)
				.setPositiveButton(R.string.gamebox_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String name = et.getText().toString();

								if (StringUtil.isNotEmpty(name)) {
									// A name that differs from the saved one, which is any name
									// when none was saved, makes submiting create a new user.
									submiting(ctx, name, score,
											!defaultName.equals(name));

								} else {
									ToastUtil
											.alertShort(
													ctx,
													R.string.gamebox_name_empty);
								}
							}
						}).setNegativeButton(R.string.gamebox_cancel, null)
				.show();

	}

	protected void submiting(final Context ctx, final String name,
			final int score, final boolean needCreateUser) {
		final String imei = AndroidUtil.getAndroidUniqueID(ctx);

		// Without a device identifier nothing is sent or saved; only a toast is shown.
		if (StringUtil.isEmpty(imei)) {
			ToastUtil.alertShort(ctx, R.string.gamebox_get_imei_error);

		} else {
			if (needCreateUser) {
				// The name is saved before the network calls, so it becomes the dialog's default
				// even if the submission fails.
				DefaultPreferenceUtil.setString(ctx, GameboxUtil.NAME, name);
			}

			isTaskCanceled = false;

			ProgressableRunnable runnable = new ProgressableRunnable() {

				@Override
				public void run() {

					try {
						if (needCreateUser) {
							GameBoxTransport.INSTANCE.createUser(imei, name);
						}

						Locale locale = ctx.getResources().getConfiguration().locale;
						GameBoxTransport.INSTANCE.submitGameScores(name,

								Constant.getPackageName(ctx), score, locale
										.getCountry(), imei);

						int highscore = DefaultPreferenceUtil.getInt(ctx,
								GameboxUtil.HIGH_SCORE, 0);
						// Only a strictly higher score replaces the stored best, which defaults to
						// 0. Example: stored 120 and score 150 saves 150 with this name; score 120
						// leaves it.
						if (score > highscore) {

							DefaultPreferenceUtil.setInt(ctx,
									GameboxUtil.HIGH_SCORE, score);
							DefaultPreferenceUtil.setString(ctx,
									GameboxUtil.HIGH_SCORE_NAME, name);
						}

						int rank = GameBoxTransport.INSTANCE.getRankByScore(
								Constant.getPackageName(ctx), score);

						Message message = _iSubmitScore.getHandler()
								.obtainMessage(SUBMIT_SUCCESSFUL, rank);
						_iSubmitScore.getHandler().sendMessage(message);
					} catch (Exception e) {

						_iSubmitScore.getHandler().sendEmptyMessage(
								SUBMIT_FAILED);
					}

				}

				@Override
				public void onCancel() {
					isTaskCanceled = true;
				}
			};

			ProgressableTask task = new ProgressableTask(ctx, runnable,
					R.string.gamebox_submit, R.string.gamebox_submitting,
					R.string.gamebox_cancel);

			task.start();
		}
	}
}
