/*
 * Launcher activity that chooses between the subclass's first page and the downloaded more-games
 * page, then refreshes that page in the background. checkDir points MoreGamesConstant.SDCARD at
 * the app's files folder and looks for index.html, and the zip_tag preference picks
 * gotoMoreGamesPage over gotoFirstPage. checkVersionCode then asks AdsTransport for the latest
 * package, downloads and unzips it when it is newer, and records the result in preferences, so the
 * new page is used on the next launch.
 */
package com.solbelor.bannerad.moregames;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.solbelor.bannerad.moregames.util.MoreGamesConstant;
import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.ads.model.MoreGamesPackage;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.bannerad.util.AndroidUtil;
import com.solbelor.util.FileDownloader;
import com.solbelor.util.IOUtil;
import com.solbelor.bannerad.util.DefaultPreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class DefaultPage extends Activity
{
	/**
	 * Locally stored package version; 0 means none, so any positive server version triggers a
	 * download.
	 */
	private int _versionCode = 0;
	private boolean _sdCardExist = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Without mounted external storage, no page check or download happens at all; only
		// gotoFirstPage runs.
		_sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (_sdCardExist)
		{
			// download moregames
			boolean tag = DefaultPreferenceUtil.getBoolean(
					getApplicationContext(), "zip_tag", false);
			_versionCode = DefaultPreferenceUtil.getInt(
					getApplicationContext(), "version_code", 0);
			MoreGamesConstant.isFirst = DefaultPreferenceUtil.getBoolean(
					getApplicationContext(), "first_install", true);
			System.err.println("[ZIP]default page->first: zip_tag = " + tag
					+ " versionCode = " + _versionCode + " isFirstInstall = "
					+ MoreGamesConstant.isFirst);

			// checkDir must run before checkVersionCode because it sets MoreGamesConstant.SDCARD,
			// and the download and unzip paths are built from it.
			if (checkDir())// check dir->index.html
			{
				if (tag)
				{
					gotoMoreGamesPage();
				}
				else
				{
					gotoFirstPage();
				}
			}
			else
			{
				gotoFirstPage();
			}
			// download zip
			checkVersionCode();
		}
		else
		{
			gotoFirstPage();
			System.err.println("[ZIP]no sdcard");
		}
	}

	public void checkVersionCode()
	{
		// check serve version
		new Thread()
		{
			public void run()
			{
				MoreGamesPackage moregames;
				String imei = AndroidUtil
						.getAndroidUniqueID(DefaultPage.this);
				String language = Locale.getDefault().getDisplayLanguage();
				String country = Locale.getDefault().getCountry();
				int os = Build.VERSION.SDK_INT;
				String gamePackage = getPackageName();

				try
				{
					moregames = AdsTransport.INSTANCE.getMoreGamesPackage(imei,
							language, country, os, gamePackage);
					System.err.println("[ZIP]download serve info->vesionCode = "
							+ moregames.versionCode + " fileName = "
							+ moregames.fileName + " link = "
							+ moregames.downloadURL);
				}
				catch (RpcException e1)
				{
					e1.printStackTrace();
					return;
				}
				// Downloads only when the server reports a positive version above the stored one:
				// with 3 stored, server version 5 downloads, while 3 or 0 does not.
				if (moregames.versionCode > 0
						&& _versionCode < moregames.versionCode)
				{
					// need down it
					System.err.println("[ZIP]begin to download!");
					try
					{
						// download to file
						String downloadDir = MoreGamesConstant.SDCARD
								+ "/.solbelor/zip/";
						String downloadPath = downloadDir + moregames.fileName;
						// Rejects a server file name that leaves the zip folder, such as
						// "../x.zip"; the IOException lands in the catch below, which sets
						// download_tag to false.
						checkInsideDir(downloadDir, downloadPath);
						System.err
								.println("[ZIP]download file path = " + downloadPath);
						FileDownloader.downloadFile(moregames.downloadURL,
								downloadPath, true);
						// Preferences are written only after unzip succeeds, so a failed download
						// or unzip keeps zip_tag and version_code unchanged and the next launch
						// retries.
						unzip(downloadPath, MoreGamesConstant.SDCARD
								+ "/.solbelor/moregames/");
						DefaultPreferenceUtil.setBoolean(getApplicationContext(),
								"zip_tag", true);
						DefaultPreferenceUtil.setBoolean(getApplicationContext(),
								"first_install", false);

						_versionCode = moregames.versionCode;
						DefaultPreferenceUtil.setInt(getApplicationContext(),
								"version_code", _versionCode);
						DefaultPreferenceUtil.setString(getApplicationContext(),
								"file_name", moregames.fileName);
						// set download_tag
						DefaultPreferenceUtil.setBoolean(getApplicationContext(),
								"download_tag", true);
						System.err
								.println("[ZIP]download end: fileName = "
										+ DefaultPreferenceUtil.getString(
												getApplicationContext(),
												"file_name", "")
										+ " versionCode = "
										+ DefaultPreferenceUtil.getInt(
												getApplicationContext(),
												"version_code", 0)
										+ " download_tag = "
										+ DefaultPreferenceUtil.getBoolean(
												getApplicationContext(),
												"download_tag", false));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						System.err.println("[ZIP]download failure!");
						// need download again
						DefaultPreferenceUtil.setBoolean(getApplicationContext(),
								"download_tag", false);
					}
				}
			}
		}.start();
	}

	/**
	 * The app's own files folder, which no other app can write: the page kept there runs with
	 * the bannerAd bridge of MoreGamesPage.
	 */
	private String getFilesPath()
	{
		return getFilesDir().toString();
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved first. The target must
	 * lie strictly below dir: with base /a/zip, the target /a/zipx fails because it does not start
	 * with "/a/zip/", and dir itself fails too.
	 */
	private static void checkInsideDir(String dir, String path)
			throws IOException
	{
		String base = new File(dir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		if (!target.startsWith(base + File.separator))
		{
			throw new IOException("Invalid file name: " + path);
		}
	}

	/**
	 * Extracts each entry under dir and checks every entry path with checkInsideDir before writing
	 * it; an entry that escapes dir stops the extraction with an IOException, and entries already
	 * written stay in place.
	 */
	private static void unzip(String zipPath, String dir) throws IOException
	{
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
		try
		{
			byte[] buf = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null)
			{
				String path = dir + entry.getName();
				checkInsideDir(dir, path);
				File file = new File(path);
				if (entry.isDirectory())
				{
					file.mkdirs();
					continue;
				}
				// An archive need not list a folder entry before the files inside it, so each file
				// entry calls IOUtil.ensureDirExists before FileOutputStream opens the path.
				IOUtil.ensureDirExists(file);
				OutputStream out = new FileOutputStream(file);
				try
				{
					int n;
					// ZipInputStream.read stops at the end of the current entry, so this loop
					// copies one entry only.
					while ((n = in.read(buf)) > 0)
					{
						out.write(buf, 0, n);
					}
				}
				finally
				{
					out.close();
				}
			}
		}
		finally
		{
			in.close();
		}
	}

	/*
	 * check index.html exist
	 */
	public boolean checkDir()
	{
		boolean exist = false;
		MoreGamesConstant.SDCARD = getFilesPath();
		try
		{
			File f = new File(MoreGamesConstant.SDCARD
					+ "/.solbelor/moregames/index.html");
			exist = f.exists();
			System.err.println("[ZIP]check index.html is exist? = " + exist);
			// A missing page after an earlier install resets every stored flag to the
			// first-install state, so the next checkVersionCode sees version 0 and downloads
			// again; on a first install the defaults already hold.
			if (!exist)
			{
				if (MoreGamesConstant.isFirst)
				{
					System.err.println("first download && unzip");
				}
				else
				{
					DefaultPreferenceUtil.setBoolean(getApplicationContext(),
							"first_install", true);
					// other preference
					DefaultPreferenceUtil.setBoolean(getApplicationContext(),
							"zip_tag", false);
					DefaultPreferenceUtil.setInt(getApplicationContext(),
							"version_code", 0);
					DefaultPreferenceUtil.setBoolean(getApplicationContext(),
							"download_tag", false);
					DefaultPreferenceUtil.setString(getApplicationContext(),
							"file_name", "");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return exist;
	}

	public abstract void gotoFirstPage();

	public abstract void gotoMoreGamesPage();
}
