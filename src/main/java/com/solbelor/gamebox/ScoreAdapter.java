/*
 * Binds a list of score rows to a list view, one row per map in the list the caller supplies. Each
 * map is read by the keys "flag_link", "name", "rank" and "score". Rows are recycled through a
 * tag-held view holder. A flag image is taken from the cache, or else the default image is shown
 * and an image receiver is started with the row's image view and progress bar. Ranks 1 to 3 also
 * get a medal-style picture.
 */
package com.solbelor.gamebox;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelor.imagelazyload.ImageReceivedCallback;
import com.solbelor.imagelazyload.ImageReceiver;
import com.solbelor.bannerad.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreAdapter extends BaseAdapter {

	/**
	 * The caller's list replaces this empty one in the constructor and is kept by reference, so
	 * edits to it change what the adapter shows.
	 */
	private ArrayList<HashMap<String, Object>> _listItems = new ArrayList<HashMap<String, Object>>();
	private Activity _activity;
	private LayoutInflater _inflator;
	private Drawable _defaultImage;
	private ImageReceivedCallback _imageReceivedCallback;

	public ScoreAdapter(Context ctx,
			ArrayList<HashMap<String, Object>> listItems,
			Drawable defaultImage, ImageReceivedCallback imageReceivedCallback) {
		// The context must be an Activity or this cast throws; the activity is kept so getView can
		// finish it.
		_activity = (Activity) ctx;
		_listItems = listItems;
		_inflator = (LayoutInflater) _activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_defaultImage = defaultImage;
		_imageReceivedCallback = imageReceivedCallback;
	}

	@Override
	public int getCount() {
		return _listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return _listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			HashMap<String, Object> values = _listItems.get(position);
			ViewHolder holder;
			// Views are looked up only when a row is first inflated, then kept in the tag for
			// reuse.
			if (convertView == null) {
				convertView = _inflator
						.inflate(R.layout.gamebox_highscore_list_row, null);
				holder = new ViewHolder();
				holder.flagView = (ImageView) convertView
						.findViewById(R.id.flag);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.progress_bar);
				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.name);
				holder.rankTextView = (TextView) convertView
						.findViewById(R.id.rank);
				holder.scoreTextView = (TextView) convertView
						.findViewById(R.id.score);
				holder.rankImage = (ImageView) convertView
						.findViewById(R.id.rank_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// update views set flag link image
			String flagLink = (String) values.get("flag_link");
			Drawable d = Cache.getCachedImage(flagLink);

			// A cached flag shows at once and hides the spinner.
			if (d != null) {
				holder.flagView.setImageDrawable(d);
				holder.progressBar.setVisibility(View.GONE);
			} else {
				holder.flagView.setImageDrawable(_defaultImage);
				// With no link there is nothing to fetch, so the spinner is hidden and the default
				// image stays.
				if (StringUtil.isEmpty(flagLink)) {
					holder.progressBar.setVisibility(View.GONE);
				} else {
					holder.progressBar.setVisibility(View.VISIBLE);
					new ImageReceiver(flagLink, _imageReceivedCallback,
							holder.flagView, _defaultImage, holder.progressBar,
							Cache.CACHE_ROOT);
				}
			}

			// set others
			int rank = (Integer) values.get("rank");
			holder.nameTextView.setText((String) values.get("name"));
			holder.rankTextView.setText("Rank:" + rank);
			holder.scoreTextView.setText("Score:"
					+ ((Integer) values.get("score")).intValue());
			// Only ranks 1 to 3 show a picture: rank 2 gets gamebox_rank2, while rank 0 or 4 hides
			// the image.
			if (rank > 0 && rank < 4) {
				holder.rankImage.setVisibility(View.VISIBLE);
				if (rank == 1) {
					holder.rankImage
							.setImageResource(R.drawable.gamebox_rank1);
				}
				if (rank == 2) {
					holder.rankImage
							.setImageResource(R.drawable.gamebox_rank2);
				}
				if (rank == 3) {
					holder.rankImage
							.setImageResource(R.drawable.gamebox_rank3);
				}
			} else {
				holder.rankImage.setVisibility(View.GONE);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			_activity.finish();
		}
		return convertView;
	}

	private static final class ViewHolder {

		ImageView flagView;
		ProgressBar progressBar;
		TextView nameTextView;
		TextView rankTextView;
		TextView scoreTextView;
		ImageView rankImage;

	}

}
