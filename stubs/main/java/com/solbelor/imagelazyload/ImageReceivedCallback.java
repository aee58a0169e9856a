// Stand-in for the maker's image lazy-load library, which no registry serves: told on the main thread
// when an ImageReceiver has put a fetched image into its view.
package com.solbelor.imagelazyload;

import android.widget.ImageView;

public interface ImageReceivedCallback
{
	void onImageReceived(ImageView imageView);
}
