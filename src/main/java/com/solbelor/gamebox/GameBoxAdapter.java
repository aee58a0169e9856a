/*
 * List adapter that shows one row per game with icon, name, download count and description, and
 * opens the game's store page from its download button. Rows are recycled through a ViewHolder
 * kept in the view tag; icons come from the file cache, or on a miss the default image is shown
 * and an ImageReceiver is started.
 */
package com.solbelor.gamebox;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelor.imagelazyload.ImageReceivedCallback;
import com.solbelor.imagelazyload.ImageReceiver;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.rpc.gamebox.model.Game;

import java.util.List;

public class GameBoxAdapter extends BaseAdapter
{

	private LayoutInflater _inflator;
	private Context _ctx;
	private Game[] _games;
	private ImageReceivedCallback _imageReceivedCallback;
	private Drawable _defaultImage;

	public GameBoxAdapter(Context ctx, List<Game> games,
			ImageReceivedCallback imageReceivedCallback, Drawable defaultImage)
	{
		_ctx = ctx;

		if (games == null)
		{
			LoggerFactory.logger.error(getClass(),
					"games==null!!!!!!!!!!!!!!!!!!!");

		}
		else
		{
			// The list is copied into an array, so later changes to the caller's list don't show;
			// a null list leaves _games null.
			_games = games.toArray(new Game[0]);
		}
		_imageReceivedCallback = imageReceivedCallback;
		_defaultImage = defaultImage;
		_inflator = (LayoutInflater) _ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{

		return _games.length;
	}

	@Override
	public Object getItem(int position)
	{

		return _games[position];
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		String name = _games[position].labelName;
		String url = _games[position].iconLink;
		String downloads = _games[position].downloadCnt + " downloads";
		String desc = _games[position].desc;

		ViewHolder holder;
		LoggerFactory.logger.error(getClass(), "url:", url);
		// Only a fresh inflate looks up the child views; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null)
		{
			convertView = _inflator.inflate(R.layout.gamebox_list_row, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progress_bar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.downloadsView = (TextView) convertView
					.findViewById(R.id.downloads);
			holder.descView = (TextView) convertView.findViewById(R.id.desc);
			holder.downloadButton = (Button) convertView
					.findViewById(R.id.download_button);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		Drawable d = Cache.getCachedImage(url);

		if (d != null)
		{
			holder.iconView.setImageDrawable(d);
			holder.progressBar.setVisibility(View.GONE);
			holder.iconView.setVisibility(View.VISIBLE);
		}
		else
		{
			// The default image fills the icon while an ImageReceiver, given the URL, the row's
			// views and the cache root, handles the miss.
			holder.iconView.setImageDrawable(_defaultImage);
			new ImageReceiver(url, _imageReceivedCallback, holder.iconView,
					_defaultImage, holder.progressBar, Cache.CACHE_ROOT);
		}

		holder.nameView.setText(name);
		holder.downloadsView.setText(downloads);
		holder.descView.setText(desc);
		// A new listener is set on every bind, so a recycled row's button acts on the position it
		// now shows.
		holder.downloadButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				try
				{
					// Any exception from the click count is printed and ignored, so the store page
					// still opens.
					GameBoxTransport.INSTANCE
							.increaseGameClickCnt(_games[position].packageName);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				Uri uri = Uri.parse("market://details?id="
						+ _games[position].packageName);
				_ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));

			}
		});

		return convertView;
	}

	/**
	 * Holds a row's child views so recycled rows skip findViewById.
	 */
	private static final class ViewHolder
	{
		ImageView iconView;
		TextView nameView;
		TextView downloadsView;
		TextView descView;
		Button downloadButton;
		ProgressBar progressBar;
	}
}
