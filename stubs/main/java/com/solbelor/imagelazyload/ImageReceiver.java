// Stand-in for the maker's image lazy-load library, which no registry serves: fetches url on its own
// thread into cacheDir under the url's last path segment (the name gamebox.Cache reads back), then on
// the main thread shows it in the view, hides the progress bar and tells the callback. A url that
// can't be fetched or decoded leaves the view's (default) image and hides the bar.
package com.solbelor.imagelazyload;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solbelor.logger.LoggerFactory;
import com.solbelor.util.FileDownloader;

import java.io.File;

public class ImageReceiver
{
	public ImageReceiver(final String url, final ImageReceivedCallback callback,
			final ImageView imageView, final Drawable defaultImage,
			final ProgressBar progressBar, final String cacheDir)
	{
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread()
		{
			public void run()
			{
				Drawable d = null;
				try
				{
					String fileName = url.substring(url.lastIndexOf('/') + 1);
					String path = new File(cacheDir, fileName).getPath();
					FileDownloader.downloadFile(url, path, false);
					d = Drawable.createFromPath(path);
				}
				catch (Exception e)
				{
					LoggerFactory.logger.error(ImageReceiver.class,
							"image not received: ", url);
				}
				final Drawable image = d;
				handler.post(new Runnable()
				{
					public void run()
					{
						if (progressBar != null)
						{
							progressBar.setVisibility(View.GONE);
						}
						if (image != null)
						{
							imageView.setImageDrawable(image);
							if (callback != null)
							{
								callback.onImageReceived(imageView);
							}
						}
					}
				});
			}
		}.start();
	}
}
