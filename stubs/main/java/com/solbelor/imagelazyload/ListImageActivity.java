// Stand-in for the maker's image lazy-load library, which no registry serves: a ListActivity that is
// the image callback and redraws its list when an image arrives.
package com.solbelor.imagelazyload;

import android.app.ListActivity;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

public class ListImageActivity extends ListActivity implements ImageReceivedCallback
{
	public void onImageReceived(ImageView imageView)
	{
		ListAdapter adapter = getListAdapter();
		if (adapter instanceof BaseAdapter)
		{
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}
}
