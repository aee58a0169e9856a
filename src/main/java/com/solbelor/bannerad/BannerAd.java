/*
 * Static controller for banner ads and message or upgrade dialogs; in paid mode the public entry
 * points do nothing, except showExitAd, which quits. init resets state, reads the stored message
 * version and the app's version code, and loads a locally saved upgrade (preferred) or message,
 * then starts a thread that fetches banners, a show percentage and the server's message and
 * upgrade. showMsgAndUpgradeDialog shows a local item at once, shows the server item if loading
 * has finished, or else sets a flag so the thread saves the server item locally instead.
 * initExitAdDialog's thread waits for loading to finish before filling the exit dialog, and
 * submitClick reports clicks on its own thread.
 */
package com.solbelor.bannerad;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.solbelor.bannerad.util.AndroidUtil;
import com.solbelor.bannerad.util.BannerBuildUtil;
import com.solbelor.bannerad.util.DefaultPreferenceUtil;
import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.ads.model.AdsPackage;
import com.solbelor.rpc.ads.model.GameAdBanner;
import com.solbelor.rpc.ads.model.GameAdMessage;
import com.solbelor.rpc.ads.model.GameAdUpgrade;
import com.solbelor.rpc.exception.RpcException;

import java.util.List;
import java.util.Locale;
import java.util.Random;

public class BannerAd {
    /**
     * Preference key for the version of the last message shown.
     */
    public static final String BANNER_AD_MSG_VERSION = "banner_ad_msg_version";
    /**
     * Preference key that stays true until the install report succeeds once.
     */
    public static final String BANNER_AD_FIRST_RUN = "banner_ad_first_run";

    /**
     * Type codes sent with submitClick to tell which ad surface was clicked.
     */
    public static final int ADS_TYPE_FEATURE = 0;
    public static final int ADS_TYPE_BANNER = 1;
    public static final int ADS_TYPE_MORE = 2;
    public static final int ADS_TYPE_KPS = 3;
    public static final int ADS_TYPE_FIRST_MORE = 4;

    private static List<GameAdBanner> _list;
    /**
     * Percent chance, 0 to 100, that showBannerAd opens the dialog; set to 0 when bitmap or dialog
     * setup fails, which stops banner showing.
     */
    private static int _prob = 0;
    private static BannerAdDialog _dialog;
    private static ExitBannerAd _exitDialog;
    private static MsgDialog _msgDialog;
    private static GameAdMessage _adMsg, _localMsg;
    private static GameAdUpgrade _adUpgrd, _localUpgrd;
    /**
     * An upgrade or message is shown only when its version is higher than these baselines.
     */
    private static int _versionMsg = 0, _versionUpd = 0;
    /**
     * Volatile so the waiting loop in initExitAdDialog sees the loader thread's write.
     */
    private static volatile boolean INIT_DATA_FINISH = false;
    /**
     * Set when a dialog was asked for before loading finished.
     */
    private static boolean INIT_MSG_DIALOG = false;
    private static boolean _hasLocalMsg = false, _hasLocalUpgrd = false;

    public static void init(Context ctx) {
        init(ctx, null);
    }

    public static void init(Context ctx, Service service) {
        if (!BannerBuildUtil.isPaidMode()) {
            INIT_DATA_FINISH = false;
            INIT_MSG_DIALOG = false;
            _adMsg = null;
            _adUpgrd = null;

            // The installed version code is the upgrade baseline, e.g. code 12 lets upVersion 13
            // show but not 12.
            _versionUpd = getCurrentVersionCode(ctx);
            _versionMsg = DefaultPreferenceUtil.getInt(ctx,
                    BANNER_AD_MSG_VERSION, 0);

            // A saved message is looked at only when there is no saved upgrade.
            _hasLocalUpgrd = LocalUpgrd.hasLocalUpgrd(ctx);
            if (!_hasLocalUpgrd) {
                _hasLocalMsg = LocalMsg.hasLocalMsg(ctx);
                if (_hasLocalMsg) {
                    getLocalMsg(ctx);
                }
            } else {
                getLocalUpgrd(ctx);
            }

            // The fetch runs even when local items exist; banners and probability then still come
            // from the server.
            getDataFromServer(ctx, service);
        }
    }

    /**
     * Runs the network fetch, the first-run install report and the version filtering on a new
     * thread, then publishes INIT_DATA_FINISH and stops the service if one was given.
     */
    private static void getDataFromServer(final Context ctx,
                                          final Service service) {
        Thread t = new Thread() {
            public void run() {
                try {
                    String imei = AndroidUtil.getAndroidUniqueID(ctx);
                    String language = Locale.getDefault().getDisplayLanguage();
                    String country = Locale.getDefault().getCountry();
                    int os = Build.VERSION.SDK_INT;
                    String packageName = ctx.getPackageName();

                    AdsPackage apkg = AdsTransport.INSTANCE.getGameBannerAds(
                            imei, language, country, os, packageName);
                    BannerAd._list = apkg.adbanners;
                    BannerAd._prob = apkg.percentage;
                    // Local items win: the server message and upgrade are kept only when nothing
                    // was loaded from storage.
                    if (!_hasLocalUpgrd && !_hasLocalMsg) {
                        BannerAd._adUpgrd = apkg.adUpgrade;
                        BannerAd._adMsg = apkg.adMessage;
                    }
                    if (_list != null) {
                        filterList(ctx);
                    }
                    Log.e("------------------------------------------>",
                            "download over1");
                } catch (RpcException e) {
                    // A failed fetch leaves the banner list and probability as they were; the
                    // steps below still run so that waiting code is released.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                boolean first_run = DefaultPreferenceUtil.getBoolean(ctx,
                        BANNER_AD_FIRST_RUN, true);
                // On the first run the server upgrade becomes the baseline and is dropped instead
                // of shown; the flag is cleared only after the install report succeeds, so a
                // failed report is retried on the next init.
                if (first_run) {
                    try {
                        if (_adUpgrd != null) {
                            _versionUpd = _adUpgrd.upVersion;
                            _adUpgrd = null;
                        }
                        String language = Locale.getDefault().getDisplayLanguage();
                        String country = Locale.getDefault().getCountry();
                        AdsTransport.INSTANCE.submitInstall(ctx.getPackageName(),
                                AndroidUtil.getAndroidUniqueID(ctx), language, country);
                        DefaultPreferenceUtil.setBoolean(ctx, BANNER_AD_FIRST_RUN,
                                false);
                    } catch (RpcException e) {
                        e.printStackTrace();
                    }
                }

                // An upgrade newer than the baseline suppresses the server message, so at most one
                // of the two is kept; an older or equal upgrade is dropped.
                if (BannerAd._adUpgrd != null) {
                    if (BannerAd._adUpgrd.upVersion > _versionUpd) {
                        ImageManager.decodeMsgBmp(ctx);
                        BannerAd._adMsg = null;
                    } else {
                        BannerAd._adUpgrd = null;
                    }

                }
                if (BannerAd._adMsg != null) {

                    // A message is kept only when newer than the stored version; keeping either
                    // item decodes the dialog bitmaps.
                    if (BannerAd._adMsg.msgVersion > _versionMsg) {
                        ImageManager.decodeMsgBmp(ctx);
                    } else {
                        BannerAd._adMsg = null;
                    }
                }

                // Under the lock of showMsgAndUpgradeDialog, so a request either sees the data or
                // sets the flag before it is read here.
                synchronized (BannerAd.class) {
                    INIT_DATA_FINISH = true;

                    // When a dialog was asked for too early, the kept item is saved locally rather
                    // than shown now.
                    if (INIT_MSG_DIALOG) {
                        if (BannerAd._adUpgrd != null) {
                            LocalUpgrd.saveLocalUpgrd(ctx, BannerAd._adUpgrd);
                        }
                        if (BannerAd._adMsg != null) {
                            LocalMsg.saveLocalMsg(ctx, BannerAd._adMsg);
                        }
                    }
                }

                Log.e("------------------------------------------>",
                        "download over2");
                // When started from a service, the service stops itself once the work is done.
                if (service != null) {
                    Log.e("------------------------------------------>", "stop");
                    service.stopSelf();
                }
            }
        };
        t.start();
    }

    /**
     * Returns 1 when the package info cannot be found.
     */
    private static int getCurrentVersionCode(Context context) {
        int currentVersionCode = 1;
        String packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName, 0);
            currentVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return currentVersionCode;
    }

    // Drops banners for apps that are already installed
    private static void filterList(Context ctx) {
        // Runs backwards so removals skip no entries; a banner whose package lookup fails is kept.
        for (int i = _list.size() - 1; i >= 0; i--) {
            try {
                PackageInfo info = ctx.getPackageManager().getPackageInfo(
                        _list.get(i).packageName, 0);
                if (info != null) {
                    _list.remove(i);
                }
            } catch (PackageManager.NameNotFoundException e) {
            } catch (Exception ex) {
            }
        }
    }

    /**
     * A saved message no newer than the stored version is marked read and ignored; otherwise its
     * bitmaps are decoded for showing.
     */
    private static void getLocalMsg(Context ctx) {
        _localMsg = LocalMsg.getLocalMsg(ctx);
        if (_localMsg.msgVersion > _versionMsg) {
            ImageManager.decodeMsgBmp(ctx);
        } else {
            LocalMsg.hasReadMsg(ctx);
            _hasLocalMsg = false;
        }
    }

    /**
     * A saved upgrade no newer than the installed version code is marked done and ignored;
     * otherwise its bitmaps are decoded.
     */
    private static void getLocalUpgrd(Context ctx) {
        _localUpgrd = LocalUpgrd.getLocalUpgrd(ctx);
        if (_localUpgrd.upVersion > _versionUpd) {
            ImageManager.decodeMsgBmp(ctx);
        } else {
            LocalUpgrd.hasUpgrd(ctx);
            _hasLocalUpgrd = false;
        }
    }

    /**
     * Any failure, including running out of memory, frees the images and sets the probability to
     * 0, so showBannerAd stops showing.
     */
    public static void initBannerAdDialogBmp(Context ctx) {
        try {
            ImageManager.decodeBmp(ctx);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ImageManager.release();
            _prob = 0;
        } catch (Exception ex) {
            ImageManager.release();
            _prob = 0;
        }
    }

    public static void initBannerAdDialog(Context ctx) {
        if (!BannerBuildUtil.isPaidMode()) {
            try {
                // The dialog is created even without banners; if the fetch has not finished yet it
                // stays unfilled.
                _dialog = new BannerAdDialog(ctx);
                if (_list != null && _list.size() > 0) {
                    _dialog.initDialog(_list);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ImageManager.release();
                _prob = 0;
            }
        }
    }

    public static void initExitAdDialog(final Context ctx) {
        if (!BannerBuildUtil.isPaidMode()) {
            try {
                _exitDialog = new ExitBannerAd(ctx);

                // The exit dialog is created at once, and its list is filled later on a separate
                // thread whose loop spins on the volatile INIT_DATA_FINISH.
                Thread t = new Thread() {
                    public void run() {
                        // Waits until the server data has been loaded
                        while (INIT_DATA_FINISH == false) {

                        }
                        if (_list != null && _list.size() > 0) {
                            _exitDialog.initDialog(_list);
                        }
                    }

                };
                t.start();

            } catch (Exception ex) {
                ex.printStackTrace();
                ImageManager.release();
                _prob = 0;
            }
        }
    }

    public static void showMsgAndUpgradeDialog(final Activity activity) {
        showMsgAndUpgradeDialog(activity, null);
    }

    /**
     * Synchronized on the class, matching the block in the loader thread.
     */
    public static synchronized void showMsgAndUpgradeDialog(final Activity activity,
                                               SaveDataEvent event) {
        if (!BannerBuildUtil.isPaidMode()) {
            // Locally saved items are shown right away without waiting for the server.
            if (_hasLocalMsg || _hasLocalUpgrd) {
                showMsgAndUpgrd(activity, event, _localMsg, _localUpgrd);
            } else {
                if (INIT_DATA_FINISH) {
                    showMsgAndUpgrd(activity, event, _adMsg, _adUpgrd);

                } else {
                    // Too early: the loader thread will see this flag and save its item locally
                    // instead of showing it.
                    INIT_MSG_DIALOG = true;
                }
            }
        }
    }

    /**
     * Shows nothing unless the message background bitmap exists; an upgrade takes precedence over
     * a message, and showing one raises the in-memory baseline so it is not shown again this run.
     */
    private static void showMsgAndUpgrd(final Activity activity,
                                        SaveDataEvent event, GameAdMessage msg, GameAdUpgrade upgrd) {
        try {
            if (ImageManager.msg_bg != null) {
                if (upgrd != null) {
                    if (upgrd.upVersion > _versionUpd) {
                        _versionUpd = upgrd.upVersion;
                        _msgDialog = new MsgDialog(activity, upgrd);
                        _msgDialog.show(event);
                    } else {
                        // A saved upgrade that is no longer newer is marked done.
                        if (_hasLocalUpgrd) {
                            LocalUpgrd.hasUpgrd(activity.getApplicationContext());
                        }
                    }
                } else {
                    if (msg != null) {
                        if (msg.msgVersion > _versionMsg) {
                            _versionMsg = msg.msgVersion;
                            _msgDialog = new MsgDialog(activity, msg);
                            _msgDialog.show(event);
                            // The version is saved once the dialog shows, so each message version
                            // is shown at most once, and one that failed to show comes again.
                            DefaultPreferenceUtil.setInt(
                                    activity.getApplicationContext(), BANNER_AD_MSG_VERSION,
                                    msg.msgVersion);
                        }
                        // A saved message is marked read whether or not it was newer.
                        if (_hasLocalMsg) {
                            LocalMsg.hasReadMsg(activity.getApplicationContext());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showBannerAd() {
        if (!BannerBuildUtil.isPaidMode()) {
            Random ran = new Random();
            // prob is 0 to 99, so the dialog shows with chance _prob percent, e.g. _prob 30 shows
            // for draws 0 to 29.
            int prob = ran.nextInt(100);
            if (_prob - prob > 0 && _dialog != null) {
                _dialog.show();
            }
        }
    }

    public static void showExitAd(QuitEvent event) {
        if (BannerBuildUtil.isPaidMode()) {
            System.exit(0);
        } else {
            // initExitAdDialog must have run first, since _exitDialog is used without a null
            // check.
            _exitDialog.show(event);
        }
    }

    /**
     * Shared list from the fetch; null until a fetch succeeds.
     */
    public static List<GameAdBanner> getAdsList() {
        return _list;
    }

    public static int getAdsProbability() {
        return _prob;
    }

    public static void submitClickFirstMore(final Context ctx,
                                            final String firstMorePackageName) {
        submitClick(ctx, firstMorePackageName, ADS_TYPE_FIRST_MORE);
    }

    public static void submitClickFeature(final Context ctx,
                                          final String featurePackageName) {
        submitClick(ctx, featurePackageName, ADS_TYPE_FEATURE);
    }

    public static void submitClickBanner(final Context ctx,
                                         final String bannerPackageName) {
        submitClick(ctx, bannerPackageName, ADS_TYPE_BANNER);
    }

    public static void submitClickMore(final Context ctx,
                                       final String morePackageName) {
        submitClick(ctx, morePackageName, ADS_TYPE_MORE);
    }

    /**
     * Reports the click on a new thread; RPC failures are only printed.
     */
    public static void submitClick(final Context ctx,
                                   final String clickedPackageName, final int type) {
        if (!BannerBuildUtil.isPaidMode()) {
            Thread t = new Thread() {
                public void run() {
                    try {
                        String language = Locale.getDefault().getDisplayLanguage();
                        String country = Locale.getDefault().getCountry();

                        AdsTransport.INSTANCE.submitClick(ctx.getPackageName(),
                                AndroidUtil.getAndroidUniqueID(ctx), clickedPackageName, type,
                                language, country);
                    } catch (RpcException e) {
                        e.printStackTrace();
                    }
                }
            };
            t.start();
        }
    }

    /**
     * Frees the banner dialog and the shared banner images.
     */
    public static void releasDefaultDialog() {
        if (!BannerBuildUtil.isPaidMode()) {
            if (_dialog != null) {
                _dialog.release();
            }
            ImageManager.release();
        }
    }

    public static void releaseMsgDislog() {
        if (!BannerBuildUtil.isPaidMode()) {
            ImageManager.releaseMsgBmp();
        }
    }

    /**
     * Requests the message or upgrade dialog first, then prepares the exit dialog.
     */
    public static void batchInit(Activity act) {
        BannerAd.showMsgAndUpgradeDialog(act);
        BannerAd.initExitAdDialog(act);
    }
}
