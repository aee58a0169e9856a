/*
 * Tests BannerAd against AdsTransport.INSTANCE, a shared in-process server whose adsPackage,
 * unreachable flag, installs and clicks the tests set and read. The init helper starts a fetch
 * with a throwaway service and polls until the fetch thread stops that service. latest() runs the
 * main looper before reading the newest dialog, so dialogs shown through posted work are visible.
 * setUp and tearDown reset the server and the static build type, and setUp also releases cached
 * message bitmaps, so static state does not pass between tests. Preferences such as the first-run
 * flag and the message version are read back to check what a launch saved.
 */
package com.solbelor.bannerad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelor.bannerad.util.BannerBuildUtil;
import com.solbelor.bannerad.util.DefaultPreferenceUtil;
import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.ads.model.GameAdBanner;
import com.solbelor.rpc.ads.model.GameAdMessage;
import com.solbelor.rpc.ads.model.GameAdUpgrade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    /**
     * One static instance serves every test, so its lists and flags are reset before and after
     * each one.
     */
    private final AdsTransport server = AdsTransport.INSTANCE;
    private Activity activity;

    /**
     * Does nothing itself; it only gives init a service whose stopSelf can be seen.
     */
    public static class FetchService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Before
    public void setUp() {
        server.reset();
        // The build type is a static field; the paid-mode test changes it, so both setUp and
        // tearDown put it back.
        BannerBuildUtil.buildAPKType = BannerBuildUtil.BUILD_FREE_WITH_ADS;
        // Clears message bitmaps kept statically by an earlier test.
        ImageManager.releaseMsgBmp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        BannerBuildUtil.buildAPKType = BannerBuildUtil.BUILD_FREE_WITH_ADS;
        server.reset();
    }

    /** BannerAd.init, then waits for its fetch thread, which stops the service given when it ends. */
    private void init() throws InterruptedException {
        // Each call is one launch: a new service, a new fetch, and a wait of up to 10 s so a hung
        // fetch fails instead of blocking.
        Service service = Robolectric.setupService(FetchService.class);
        BannerAd.init(activity, service);
        long end = System.currentTimeMillis() + 10000;
        while (!shadowOf(service).isStoppedBySelf()) {
            assertTrue("fetch ended", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Clicks are sent off the test thread, so this polls for up to 10 s and then requires exactly
     * n; more than n also fails.
     */
    private void awaitClicks(int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (server.clicks.size() < n && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(n, server.clicks.size());
    }

    private static GameAdBanner banner(String pkg) {
        GameAdBanner b = new GameAdBanner();
        b.packageName = pkg;
        b.name = pkg + " name";
        b.desc = pkg + " desc";
        b.marketLink = "market://details?id=" + pkg;
        b.httpLink = "http://example.com/" + pkg;
        return b;
    }

    private static Dialog latest() {
        // Idling the main looper first runs any pending show calls.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static boolean firstRun(Activity a) {
        // True is the default, so an app that never saved the flag counts as a first run.
        return DefaultPreferenceUtil.getBoolean(a, BannerAd.BANNER_AD_FIRST_RUN, true);
    }

    @Test
    public void initFetchesBannersOfAppsNotInstalledAndSubmitsInstallOnce() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // The installed package is left out of the fetched ads list, which is what the first
        // assertion checks.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        server.adsPackage.adbanners.add(banner("com.example.installed"));
        server.adsPackage.adbanners.add(banner("com.example.other"));
        server.adsPackage.percentage = 30;

        init();
        assertEquals(1, BannerAd.getAdsList().size());
        assertEquals("com.example.other", BannerAd.getAdsList().get(0).packageName);
        assertEquals(30, BannerAd.getAdsProbability());
        // The install report carries this app's own package name.
        assertEquals(1, server.installs.size());
        assertEquals(activity.getPackageName(), server.installs.get(0).packageName);

        // A second launch does not report the install again.
        init();
        assertEquals(1, server.installs.size());
    }

    @Test
    public void unreachableServerLeavesInstallForNextLaunch() throws Exception {
        // With the server unreachable nothing is reported and the first-run flag stays true, so
        // the next launch tries again.
        server.unreachable = true;
        init();
        assertTrue(server.installs.isEmpty());
        assertTrue(firstRun(activity));

        server.unreachable = false;
        init();
        assertEquals(1, server.installs.size());
        assertFalse(firstRun(activity));
    }

    @Test
    public void bannerDialogShowsByPercentageAndRowOpensStore() throws Exception {
        server.adsPackage.adbanners.add(banner("com.example.game"));
        // A percentage of 100 makes showBannerAd show the dialog every time.
        server.adsPackage.percentage = 100;
        init();
        BannerAd.initBannerAdDialogBmp(activity);
        BannerAd.initBannerAdDialog(activity);

        BannerAd.showBannerAd();
        Dialog dialog = latest();
        assertTrue(dialog instanceof BannerAdDialog);
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.game_list);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name);
        assertEquals("com.example.game name", name.getText().toString());

        // Tapping row 0 sends a banner-type click for that package and opens its market link.
        list.performItemClick(null, 0, 0);
        awaitClicks(1);
        assertEquals("com.example.game", server.clicks.get(0).clickedPackageName);
        assertEquals(BannerAd.ADS_TYPE_BANNER, server.clicks.get(0).type);
        assertEquals(Uri.parse("market://details?id=com.example.game"),
                shadowOf(activity).getNextStartedActivity().getData());

        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());

        // With 0 percent none of 300 tries shows the dialog; latest() still returns the dismissed
        // one, so it stays hidden.
        server.adsPackage.percentage = 0;
        init();
        for (int i = 0; i < 300; i++) {
            BannerAd.showBannerAd();
        }
        assertFalse(latest().isShowing());
    }

    @Test
    public void newerMessageIsShownOnceAndItsVersionSaved() throws Exception {
        GameAdMessage msg = new GameAdMessage();
        msg.msgVersion = 3;
        msg.title = "News";
        server.adsPackage.adMessage = msg;
        init();

        // Version 3 is newer than the stored default of 0, so the message is shown and 3 is saved
        // as soon as it shows.
        BannerAd.showMsgAndUpgradeDialog(activity);
        Dialog dialog = latest();
        assertTrue(dialog instanceof MsgDialog);
        assertTrue(dialog.isShowing());
        assertEquals("News", ((TextView) dialog.findViewById(R.id.msg_title)).getText().toString());
        assertEquals(3, DefaultPreferenceUtil.getInt(activity, BannerAd.BANNER_AD_MSG_VERSION, 0));
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());

        init();
        BannerAd.showMsgAndUpgradeDialog(activity);
        // On the next launch the same version adds no dialog; the newest is still the one from
        // before.
        assertSame(dialog, latest());
    }

    @Test
    public void messageAskedForBeforeTheFetchIsStoredAndShownNextLaunch() throws Exception {
        GameAdMessage msg = new GameAdMessage();
        msg.msgVersion = 2;
        msg.title = "Stored";
        server.adsPackage.adMessage = msg;
        // Holding the server's lock keeps the fetch from answering until the dialog was asked for.
        Service service = Robolectric.setupService(FetchService.class);
        synchronized (server) {
            BannerAd.init(activity, service);
            BannerAd.showMsgAndUpgradeDialog(activity);
        }
        // Nothing shows while the fetch is held back; afterwards the message is kept locally
        // instead of shown.
        while (!shadowOf(service).isStoppedBySelf()) {
            Thread.sleep(10);
        }
        assertNull(latest());
        assertTrue(LocalMsg.hasLocalMsg(activity));

        // The next launch shows the stored message and clears the local copy.
        init();
        BannerAd.showMsgAndUpgradeDialog(activity);
        Dialog dialog = latest();
        assertTrue(dialog.isShowing());
        assertEquals("Stored", ((TextView) dialog.findViewById(R.id.msg_title)).getText().toString());
        assertFalse(LocalMsg.hasLocalMsg(activity));
    }

    @Test
    public void newerUpgradeIsShownAfterFirstRunAndForcedOneStaysOnBack() throws Exception {
        GameAdUpgrade upgrade = new GameAdUpgrade();
        upgrade.upVersion = 5;
        upgrade.isForceUpgrade = true;
        server.adsPackage.adUpgrade = upgrade;

        init(); // a fresh install takes the current upgrade as seen
        BannerAd.showMsgAndUpgradeDialog(activity);
        assertNull(latest());

        // Later launches show the upgrade, and a forced upgrade ignores a full back press.
        init();
        BannerAd.showMsgAndUpgradeDialog(activity);
        Dialog dialog = latest();
        assertTrue(dialog instanceof MsgDialog);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        // The server hands back this same object, so the change reaches the next fetch; a back
        // press now dismisses the dialog.
        upgrade.isForceUpgrade = false;
        init();
        BannerAd.showMsgAndUpgradeDialog(activity);
        dialog = latest();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitDialogListsBannersAndYesQuits() throws Exception {
        server.adsPackage.adbanners.add(banner("com.example.game"));
        init();
        BannerAd.initExitAdDialog(activity);
        final int[] quits = {0};
        QuitEvent event = new QuitEvent() {
            public void quit() {
                quits[0]++;
            }
        };

        BannerAd.showExitAd(event);
        Dialog dialog = latest();
        assertTrue(dialog instanceof ExitBannerAd);
        ListView list = (ListView) dialog.findViewById(R.id.game_list);
        // The list adapter is set asynchronously, so this polls for up to 10 s and runs the main
        // looper each time.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());

        // No closes the dialog without quitting.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, quits[0]);

        // The dialog is shown again, and the same instance held by the test gets the Yes click,
        // which quits once.
        BannerAd.showExitAd(event);
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, quits[0]);
    }

    @Test
    public void paidModeFetchesAndSubmitsNothing() throws Exception {
        BannerBuildUtil.buildAPKType = BannerBuildUtil.BUILD_PAID_WITHOUT_ADS;
        GameAdMessage msg = new GameAdMessage();
        msg.msgVersion = 3;
        server.adsPackage.adMessage = msg;

        // The one-argument init starts no service-backed wait, so the test sleeps 300 ms to give
        // any background work time to act before checking that nothing was sent or shown.
        BannerAd.init(activity);
        BannerAd.submitClickBanner(activity, "com.example.game");
        Thread.sleep(300);
        BannerAd.showMsgAndUpgradeDialog(activity);
        assertTrue(server.installs.isEmpty());
        assertTrue(server.clicks.isEmpty());
        assertNull(latest());
    }
}
