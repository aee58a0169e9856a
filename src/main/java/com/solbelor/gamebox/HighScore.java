/*
 * Activity that shows the leaderboard for the game named by the PACKAGE_NAME extra, PAGE_NUM
 * entries per page. Each load runs AsyncLoader, which fetches the top scores at _offset, the rank
 * of the locally stored best score and, once, the game list, then posts LOAD_SUCCESS or
 * LOAD_FAILED to _handler so the list and buttons change on the main thread. A header row shows
 * loading progress and a retry button.
 */
package com.solbelor.gamebox;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelor.imagelazyload.ListImageActivity;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.rpc.gamebox.model.Game;
import com.solbelor.rpc.gamebox.model.GameBoxScore;
import com.solbelor.bannerad.util.DefaultPreferenceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HighScore extends ListImageActivity {
	public static final String PACKAGE_NAME = "package_name";

	private static final int PAGE_NUM = 8;

	private static final int LOAD_SUCCESS = 1;
	private static final int LOAD_FAILED = 2;

	private List<GameBoxScore> _scores = null;
	/**
	 * Static, so the game list is fetched once and kept for later instances of the activity.
	 */
	public static List<Game> listGame = null;

	/**
	 * Rows for ScoreAdapter, each a map with rank, name, score and flag_link keys; cleared on a
	 * page change and refilled after each load.
	 */
	private ArrayList<HashMap<String, Object>> _listItems = new ArrayList<HashMap<String, Object>>();

	private View _loadingView;
	private ProgressBar _progress;
	private TextView _loading;
	private Button _retry;

	private Button _btnPrev;
	private Button _btnNext;
	TextView _tvRank;
	TextView _yourRankText;
	/**
	 * Index of the first score on the current page; it moves in steps of PAGE_NUM.
	 */
	private int _offset = 0;
	private String _packageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.gamebox_highscore);
			_packageName = getIntent().getStringExtra(PACKAGE_NAME);

			Cache.creatCacheFolder();
			init();

			System.gc();
			System.gc();

		} catch (OutOfMemoryError e) {
			finish();
		}

	}

	private void init() {
		_btnPrev = (Button) findViewById(R.id.prev);
		_btnNext = (Button) findViewById(R.id.next);
		// Both paging buttons stay disabled until loadSuccess decides which ones apply.
		_btnPrev.setEnabled(false);
		_btnNext.setEnabled(false);
		_yourRankText = (TextView) findViewById(R.id.your_rank);
		_tvRank = (TextView) findViewById(R.id.myrank);
		_loadingView = LayoutInflater.from(this).inflate(R.layout.gamebox_loading,
				null);
		getListView().addHeaderView(_loadingView);
		_progress = (ProgressBar) _loadingView.findViewById(R.id.progress);
		_loading = (TextView) _loadingView.findViewById(R.id.loading);
		_retry = (Button) _loadingView.findViewById(R.id.retry);
		_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				_retry.setVisibility(View.GONE);
				_loading.setText(R.string.gamebox_loading);
				_progress.setVisibility(View.VISIBLE);

				new AsyncLoader().execute((Void) null);
			}
		});
		setListView();
		new AsyncLoader().execute((Void) null);

		_btnPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Example: from offset 8 this goes to 0; from 0 the clamp keeps it at 0.
				_offset = _offset - PAGE_NUM;
				if (_offset < 0) {
					_offset = 0;
				}
				rollPage();
			}
		});

		_btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// No upper bound here; loadSuccess disables next once a page returns fewer than
				// PAGE_NUM scores.
				_offset = _offset + PAGE_NUM;
				rollPage();
			}
		});

	}

	private void rollPage() {
		_listItems.clear();
		setListView();

		_loading.setVisibility(View.VISIBLE);
		_loading.setText(R.string.gamebox_loading);
		_progress.setVisibility(View.VISIBLE);
		_btnPrev.setEnabled(false);
		_btnNext.setEnabled(false);
		new AsyncLoader().execute((Void) null);
	}

	/** load score **/
	private void getGamebox() {
		try {
			// Runs on the AsyncLoader background thread, so results are only posted here; views
			// change in _handler.
			_scores = GameBoxTransport.INSTANCE.getTopScoresOfGame(_packageName,
					PAGE_NUM, _offset);
			int score = DefaultPreferenceUtil.getInt(this,
					GameboxUtil.HIGH_SCORE, 0);
			MyRank myrank = new MyRank();
			// A stored best of 0 means no local score, so no rank is requested and MyRank keeps
			// score 0, which hides the rank views.
			if (score > 0) {
				myrank.score = score;
				// The rank uses this app's own package name, not the _packageName extra used for
				// the top scores.
				myrank.rank = GameBoxTransport.INSTANCE.getRankByScore(
						Constant.getPackageName(this), score);
				myrank.name = DefaultPreferenceUtil.getString(this,
						GameboxUtil.HIGH_SCORE_NAME, "");

			}
			if (listGame == null) {
				listGame = GameBoxTransport.INSTANCE.getGameList();
			}

			Message message = _handler.obtainMessage(LOAD_SUCCESS, myrank);
			_handler.sendMessage(message);

		} catch (Exception e) {
			e.printStackTrace();
			LoggerFactory.logger.error(getClass(), e.getMessage());
			sendMessage(LOAD_FAILED);
		}
	}

	private void setListView() {
		Resources r = getResources();

		// If the flag image fails to load, d stays null and the adapter is still built with it.
		BitmapDrawable d = null;

		try {
			InputStream is = r.openRawResource(R.drawable.gamebox_default_flag);
			d = new BitmapDrawable(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		}

		ScoreAdapter adapter = new ScoreAdapter(this, _listItems, d, this);

		setListAdapter(adapter);
	}

	/** scores loaded successfully **/

	private void loadSuccess(MyRank myrank) {

		for (int i = 0; i < _scores.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Ranks run on across pages: with _offset 8 the first row gets rank 9.
			map.put("rank", i + 1 + _offset);
			map.put("name", _scores.get(i).userName);
			map.put("score", _scores.get(i).score);
			map.put("flag_link", _scores.get(i).locale);
			_listItems.add(map);

		}

		if (myrank.score != 0) {
			_yourRankText.setVisibility(View.VISIBLE);
			_tvRank.setVisibility(View.VISIBLE);

			_tvRank.setText(myrank.rank + "");
		} else {
			_yourRankText.setVisibility(View.GONE);
			_tvRank.setVisibility(View.GONE);
		}

		setListView();

		_retry.setVisibility(View.GONE);
		_loading.setVisibility(View.GONE);
		_progress.setVisibility(View.GONE);
		if (_offset == 0) {
			// first page: no previous page
			_btnPrev.setEnabled(false);
		} else {
			_btnPrev.setEnabled(true);
		}

		// A full last page still enables next. Example: with 16 scores, the page at offset 8 is
		// full, so next loads offset 16, gets 0 scores and disables itself.
		if (_scores.size() < PAGE_NUM) {
			// page not full: no next page

			_btnNext.setEnabled(false);
		} else {
			_btnNext.setEnabled(true);
		}

	}

	/** loading scores failed **/
	private void loadFaild() {
		// The loading text stays visible, now showing the no-connection message beside the retry
		// button.
		_retry.setVisibility(View.VISIBLE);

		_loading.setText(R.string.gamebox_no_connection);
		_progress.setVisibility(View.GONE);

	}

	private void sendMessage(int messageCode) {
		if (_handler != null) {
			_handler.sendEmptyMessage(messageCode);
		}
	}

	/**
	 * Built on the thread that creates the activity, so messages from AsyncLoader are handled on
	 * the main thread.
	 */
	protected Handler _handler = new Handler() {

		public void handleMessage(Message message) {

			super.handleMessage(message);

			switch (message.what) {

			case LOAD_SUCCESS:
				MyRank myrank = (MyRank) message.obj;
				loadSuccess(myrank);

				break;

			case LOAD_FAILED:

				loadFaild();
				break;

			default:
				break;

			}
		}
	};

	class AsyncLoader extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {

			getGamebox();

			return null;
		}

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean defaultFlag = false;
		// Back runs the empty gotoLoading hook and finishes; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			gotoLoading();
			finish();
			defaultFlag = true;

		} else {
			defaultFlag = super.onKeyDown(keyCode, event);
		}

		return defaultFlag;
	}

	public void gotoLoading() {
	}

	/**
	 * Result of getGamebox's rank lookup; score 0 means no local high score.
	 */
	class MyRank {
		String name;
		int score = 0;
		int rank = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		System.gc();
		System.gc();
		System.gc();

	}

}
