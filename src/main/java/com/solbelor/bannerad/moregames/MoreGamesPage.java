/*
 * Shows the unpacked more-games page from the app's files folder in a WebView with JavaScript
 * enabled, plus a start button that returns to the subclass's first page. The page can report a
 * clicked game to BannerAd through the bridge object named bannerAd.
 */
package com.solbelor.bannerad.moregames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solbelor.bannerad.BannerAd;
import com.solbelor.bannerad.R;

/**
 * More games
 */
public abstract class MoreGamesPage extends Activity
{
	private WebView _webView;

	private ImageView _startButton;

	protected Bitmap _start;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moregames);
		// init start bitmap resource
		initButtonBitmap();

		// initButtonBitmap must set _start before this point; a null bitmap leaves the button
		// without an image.
		_startButton = (ImageView) findViewById(R.id.start);
		_startButton.setImageBitmap(_start);
		_startButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gotoFirstPage();
			}
		});
		initWebview();
	}

	public abstract void initButtonBitmap();

	private void initWebview()
	{
		_webView = (WebView) findViewById(R.id.webview);
		_webView.getSettings().setJavaScriptEnabled(true);
		// On API 17 and later, the page script can reach only the methods marked
		// @JavascriptInterface, under the name given as the second argument.
		_webView.addJavascriptInterface(new Object()
		{
			// inner class called by js
			@JavascriptInterface
			public void submitClick(String packageName)
			{
				BannerAd.submitClickFirstMore(getApplicationContext(),
						packageName);
			}
		}, "bannerAd");

		// 滚动时候，不失去原有边框
		_webView.setVerticalScrollbarOverlay(true);
		_webView.getSettings().setSupportZoom(false);
		// the folder DefaultPage unpacks to, inside the app's own files
		String url = "file:///" + getFilesDir()
				+ "/.solbelor/moregames/index.html";
		System.err.println("[ZIP]webview url= " + url);
		_webView.loadUrl(url);
		_webView.requestFocus();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Guards against recycling the bitmap twice, and against a subclass that never set it.
		if (_start != null && !_start.isRecycled())
		{
			_start.recycle();
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	public abstract void gotoFirstPage();
}
