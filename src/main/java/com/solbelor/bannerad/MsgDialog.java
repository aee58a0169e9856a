/*
 * Shows a modal notice for either an upgrade offer or a plain message, picking the mode from the
 * runtime type of the object passed in. The constructor fills the views at once, but the buttons
 * only get listeners in show(SaveDataEvent), so calling the inherited show() leaves them inert.
 * The upgrade path runs the save callback, opens the store and then ends the process. A forced
 * upgrade cannot be dismissed by the close button or the back key.
 */
package com.solbelor.bannerad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.bannerad.util.BannerBuildUtil;
import com.solbelor.bannerad.util.StringUtil;
import com.solbelor.rpc.ads.model.GameAdMessage;
import com.solbelor.rpc.ads.model.GameAdUpgrade;

public class MsgDialog extends Dialog {
	private static final int TYPE_MSG = 1;
	private static final int TYPE_UPGRADE = 2;
	/**
	 * Stays 0 when the object is neither type; initView then takes the message branch with a null
	 * message, and clicking the action button only dismisses the dialog.
	 */
	private int MSG_TYPE = 0;

	private TextView _dialogTitle;
	private TextView _msgTitle;
	private TextView _msgText;
	private Button _buttonAction;
	private Button _buttonClose;
	private RelativeLayout _root;

	private GameAdMessage _msg;
	private GameAdUpgrade _upgrd;
	private SaveDataEvent _saveEvent;

	private Activity _activity;

	public MsgDialog(Context context, Object obj) {
		super(context, R.style.customized_dialog);

		// The context must be an Activity, since links are started from it and it is finished
		// afterwards; any other context throws ClassCastException here.
		_activity = (Activity) context;

		this.setContentView(R.layout.msg_dialog);

		if (obj instanceof GameAdUpgrade) {
			MSG_TYPE = TYPE_UPGRADE;
			_upgrd = (GameAdUpgrade) obj;
		} else if (obj instanceof GameAdMessage) {
			MSG_TYPE = TYPE_MSG;
			_msg = (GameAdMessage) obj;
		}

		initView();
	}

	private void initView() {
		_root = (RelativeLayout) findViewById(R.id.layout_msg_root);
		// The background images are shared static drawables that the close and back paths release,
		// so they are optional here.
		if (ImageManager.msg_bg != null)
			_root.setBackgroundDrawable(ImageManager.msg_bg);

		_dialogTitle = (TextView) findViewById(R.id.msg_notice_title);
		_msgTitle = (TextView) findViewById(R.id.msg_title);
		_msgText = (TextView) findViewById(R.id.msg_text);
		_buttonAction = (Button) findViewById(R.id.msg_action);
		if (ImageManager.msg_button_bg != null)
			_buttonAction.setBackgroundDrawable(ImageManager.msg_button_bg);

		if (MSG_TYPE == TYPE_UPGRADE) {
			_dialogTitle.setText(R.string.banner_upgrade);
			if (_upgrd != null) {
				if (StringUtil.isNotEmpty(_upgrd.title))
					_msgTitle.setText(_upgrd.title);
				if (StringUtil.isNotEmpty(_upgrd.desc))
					_msgText.setText(_upgrd.desc);
				_buttonAction.setText(R.string.banner_upgrade);
			} else {
				// With no upgrade data there is nothing to open, so the action button is hidden.
				_buttonAction.setVisibility(View.GONE);
			}
		} else {
			_dialogTitle.setText(R.string.banner_message);
			if (_msg != null) {
				if (StringUtil.isNotEmpty(_msg.title))
					_msgTitle.setText(_msg.title);
				if (StringUtil.isNotEmpty(_msg.desc))
					_msgText.setText(_msg.desc);
				_buttonAction.setText(R.string.banner_msg_ok);
			}
		}
	}

	private void setUpButtonEvent() {
		_buttonAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first so the dialog is gone before the activity is finished or the
				// process exits.
				dismiss();

				if (MSG_TYPE == TYPE_UPGRADE) {
					doUpgrade();

				} else if (MSG_TYPE == TYPE_MSG) {
					// The package-name store URL is tried first and the plain link is the
					// fallback; with neither set the click only dismisses.
					if (BannerBuildUtil.isAmazonVersion()) {
						if (StringUtil.isNotEmpty(_msg.downloadPackageName)) {
							String amazonUrl = "http://www.amazon.com/gp/mas/dl/android?p="
									+ _msg.downloadPackageName;

							Uri uri = Uri.parse(amazonUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);

							_activity.startActivity(intent);
							_activity.finish();
						} else if (StringUtil.isNotEmpty(_msg.httpLink)) {
							Uri uri = Uri.parse(_msg.httpLink);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);

							_activity.startActivity(intent);
							_activity.finish();
						}
					} else {
						if (StringUtil.isNotEmpty(_msg.httpLink)) {
							Uri uri = Uri.parse(_msg.httpLink);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);

							_activity.startActivity(intent);
							_activity.finish();
						}
					}
				}
			}
		});

		_buttonClose = (Button) findViewById(R.id.ok);
		_buttonClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On a forced upgrade the close button acts like the upgrade button instead of
				// closing.
				if (MSG_TYPE == TYPE_UPGRADE && _upgrd.isForceUpgrade) {
					doUpgrade();
				} else {
					dismiss();
					ImageManager.releaseMsgBmp();
					_upgrd = null;
					_msg = null;
				}
			}
		});
	}

	private void doUpgrade() {
		// If saving throws, the dialog closes and neither the store is opened nor the process
		// ended.
		if (_saveEvent != null) {
			try {
				_saveEvent.save();
			} catch (Exception e) {
				e.printStackTrace();
				this.dismiss();
				return;
			}
		}
		if (BannerBuildUtil.isAmazonVersion())
			BannerAdUtil.toAmazon(_activity, _upgrd.downloadPackageName);
		else
			BannerAdUtil.toMarket(_activity, _upgrd.marketLink, _upgrd.httpLink);
		// Ends the whole process right after starting the store activity.
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = false;

		// The back key is always consumed; on a forced upgrade it does nothing at all.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MSG_TYPE == TYPE_UPGRADE && _upgrd.isForceUpgrade) {
				back = true;
			} else {
				dismiss();
				ImageManager.releaseMsgBmp();
				_upgrd = null;
				_msg = null;
				back = true;
			}
		}
		if (!back) {
			back = super.onKeyDown(keyCode, event);
		}

		return back;
	}

	/**
	 * The event must be set before the buttons are wired, since doUpgrade reads it on click.
	 */
	public void show(SaveDataEvent event) {
		_saveEvent = event;
		setUpButtonEvent();
		super.show();
	}
}
