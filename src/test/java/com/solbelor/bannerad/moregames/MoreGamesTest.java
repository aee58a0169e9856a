/*
 * Tests the more-games flow under Robolectric: which page a game's entry activity opens,
 * downloading a newer published zip, unpacking it for the next launch, and the more-games page's
 * web view and click reporting. The shared AdsTransport.INSTANCE is reset before and after each
 * test, so a published package or a recorded click never leaks into the next test. Files are
 * expected under the app's files dir, and flags and versions under default preferences through
 * DefaultPreferenceUtil. Downloads and click reports finish off the test thread, so the tests poll
 * preferences or the click list for up to ten seconds.
 */
package com.solbelor.bannerad.moregames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.solbelor.bannerad.BannerAd;
import com.solbelor.bannerad.R;
import com.solbelor.bannerad.util.DefaultPreferenceUtil;
import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.ads.model.MoreGamesPackage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {
    /**
     * One singleton shared by every test in the process; tests publish packages to it and read
     * recorded clicks from it.
     */
    private final AdsTransport server = AdsTransport.INSTANCE;
    private Context ctx;
    /**
     * Root under which the tests expect the .solbelor folders to be created.
     */
    private File root;

    /** A game's entry page. */
    public static class Page extends DefaultPage {
        /**
         * Which navigation method ran: "first", "more", or null if neither was called.
         */
        String went;

        /**
         * Records the choice instead of navigating, so open() can read it back.
         */
        public void gotoFirstPage() {
            went = "first";
        }

        public void gotoMoreGamesPage() {
            went = "more";
        }
    }

    /**
     * Replaces the start button image with an 8 x 8 blank bitmap and records gotoFirstPage instead
     * of leaving the page.
     */
    public static class Games extends MoreGamesPage {
        boolean firstPage;

        public void initButtonBitmap() {
            _start = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        }

        public void gotoFirstPage() {
            firstPage = true;
        }
    }

    @Before
    public void setUp() {
        server.reset();
        ctx = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted, so the check that nothing lands under it is
        // made while it is available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the app's own files, which no other app can write
        root = ctx.getFilesDir();
    }

    @After
    public void tearDown() {
        server.reset();
    }

    /**
     * Only create() runs, and the page is expected to choose its target during it.
     */
    private static String open() {
        return Robolectric.buildActivity(Page.class).create().get().went;
    }

    /**
     * Writes a minimal index.html where the page looks for it; mkdirs is needed because
     * .solbelor/moregames does not exist in a fresh files dir.
     */
    private File index() throws Exception {
        File index = new File(root, ".solbelor/moregames/index.html");
        index.getParentFile().mkdirs();
        Files.write(index.toPath(), "<html></html>".getBytes(StandardCharsets.UTF_8));
        return index;
    }

    /**
     * An absent key reads as null, which never equals value, so this waits until the key is
     * written with that value or ten seconds pass. The closing assert then reports the value
     * actually stored.
     */
    private void awaitPref(String key, Object value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!value.equals(PreferenceManager.getDefaultSharedPreferences(ctx)
                .getAll().get(key)) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(value, PreferenceManager.getDefaultSharedPreferences(ctx)
                .getAll().get(key));
    }

    /** Publishes a more-games zip holding index.html. */
    private MoreGamesPackage publish(int versionCode) throws Exception {
        // The zip holds a single index.html entry, and its file: URI serves as the download URL.
        File source = File.createTempFile("moregames", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(source))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html></html>".getBytes(StandardCharsets.UTF_8));
        }
        MoreGamesPackage pkg = new MoreGamesPackage();
        pkg.versionCode = versionCode;
        pkg.fileName = "moregames.zip";
        pkg.downloadURL = source.toURI().toString();
        // Once it is set on the server, the next launch's package query gets this package.
        server.moreGamesPackage = pkg;
        return pkg;
    }

    @Test
    public void firstPageUnlessIndexIsThereAndZipTagSet() throws Exception {
        // zip_tag alone, with no index.html, still gives the first page.
        DefaultPreferenceUtil.setBoolean(ctx, "zip_tag", true);
        assertEquals("first", open());

        // index.html with zip_tag false also gives the first page; only both together give "more".
        index();
        DefaultPreferenceUtil.setBoolean(ctx, "zip_tag", false);
        assertEquals("first", open());
        DefaultPreferenceUtil.setBoolean(ctx, "zip_tag", true);
        assertEquals("more", open());
    }

    @Test
    public void newerPackageIsDownloadedAndItsVersionSaved() throws Exception {
        MoreGamesPackage pkg = publish(2);
        // The stored version 1 is below the published 2, so a download is expected.
        DefaultPreferenceUtil.setInt(ctx, "version_code", 1);

        open();
        awaitPref("download_tag", true);
        assertEquals(2, DefaultPreferenceUtil.getInt(ctx, "version_code", 0));
        assertEquals("moregames.zip", DefaultPreferenceUtil.getString(ctx, "file_name", ""));
        // The zip is kept under .solbelor/zip with the published file name.
        assertTrue(new File(root, ".solbelor/zip/moregames.zip").exists());

        // A name that leaves the download folder is refused.
        pkg.versionCode = 3;
        // Version 3 is newer again, so only the file name can stop this download. download_tag is
        // expected to go from true back to false, and the saved version to stay at 2.
        pkg.fileName = "../escaped.zip";
        open();
        awaitPref("download_tag", false);
        assertEquals(2, DefaultPreferenceUtil.getInt(ctx, "version_code", 0));
        assertFalse(new File(root, ".solbelor/escaped.zip").exists());
    }

    @Test
    public void publishedPackageIsUnpackedAndOpenedOnTheNextLaunch() throws Exception {
        publish(1);
        // The first launch has no index.html yet and opens the first page. The background download
        // then unpacks the zip, so the second launch finds the index.
        assertEquals("first", open());
        awaitPref("download_tag", true);
        assertEquals("more", open());
        Games games = Robolectric.buildActivity(Games.class).create().get();
        String url = shadowOf((WebView) games.findViewById(R.id.webview)).getLastLoadedUrl();
        // Comparing canonical files ignores differences in how the same path is spelled.
        assertEquals(new File(root, ".solbelor/moregames/index.html").getCanonicalFile(),
                new File(Uri.parse(url).getPath()).getCanonicalFile());
        // Nothing should be written to external storage, even though it is mounted.
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".solbelor").exists());
    }

    @Test
    public void moreGamesPageLoadsLocalIndexAndCountsClicks() throws Exception {
        File index = index();
        DefaultPreferenceUtil.setBoolean(ctx, "zip_tag", true);
        assertEquals("more", open());

        Games games = Robolectric.buildActivity(Games.class).create().get();
        WebView webView = (WebView) games.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("file", Uri.parse(url).getScheme());
        assertEquals(index.getCanonicalFile(), new File(Uri.parse(url).getPath()).getCanonicalFile());

        // The interface object's class isn't named in this test, so submitClick is reached by
        // reflection. setAccessible lets invoke work even if that class is not public.
        Object js = shadowOf(webView).getJavascriptInterface("bannerAd");
        Method submitClick = js.getClass().getMethod("submitClick", String.class);
        // WebView only exposes methods carrying this annotation to page scripts, so without it the
        // page could not call submitClick.
        assertTrue(submitClick.isAnnotationPresent(JavascriptInterface.class));
        submitClick.setAccessible(true);
        submitClick.invoke(js, "com.example.game");
        // The click is reported on another thread; poll until it shows up or ten seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while (server.clicks.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(BannerAd.ADS_TYPE_FIRST_MORE, server.clicks.get(0).type);
        assertEquals("com.example.game", server.clicks.get(0).clickedPackageName);

        // The start button is expected to call the overridden gotoFirstPage.
        games.findViewById(R.id.start).performClick();
        assertTrue(games.firstPage);
    }
}
