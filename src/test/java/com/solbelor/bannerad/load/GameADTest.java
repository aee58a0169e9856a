/*
 * Tests the game ad cycle through the GameBoxTransport.INSTANCE fake. GameADLoader fetches the ad
 * in the background, downloads its image into GameADCache's fixed folder, and saves the version,
 * market link and clicked flag to preferences. GameADShow then builds the image from that folder
 * and those preferences. The test polls preferences or the loader thread's log to know when a
 * background load is done, and tearDown removes the image and its now empty folders.
 */
package com.solbelor.bannerad.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.rpc.gamebox.model.GameAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GameADTest {
    // GameADCache keeps the images under a fixed folder: the test removes what it made there.
    private final File image = new File(GameADCache.CACHE_ROOT + "AD_LANDSCAPE.jpg");

    @After
    public void tearDown() {
        // Resets the shared fake so its ad does not reach another test.
        GameBoxTransport.INSTANCE.reset();
        image.delete();
        // File.delete removes a folder only when it is empty, so files made elsewhere keep their
        // folders.
        image.getParentFile().delete();
        image.getParentFile().getParentFile().delete();
    }

    @Test
    public void newerGameAdIsDownloadedAndShownUntilClicked() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        GameAd ad = new GameAd();
        ad.version = 3;
        ad.marketlink = "market://details?id=com.example.other";
        ad.numberofimages = 1;
        // A file URI to an image in the project, so the download reads a local file.
        ad.imagelinks.add(new File("src/main/res/drawable-nodpi/banner_ad_icon.png").toURI().toString());
        GameBoxTransport.INSTANCE.reset();
        GameBoxTransport.INSTANCE.gameAd = ad;

        // The constructor starts the background load; the poll below waits up to 10 s for it.
        new GameADLoader(ctx, false);
        SharedPreferences prefs = ctx.getSharedPreferences(
                GameADContacts.GAME_AD_VERSION_PREFERENCE, Context.MODE_PRIVATE);
        long end = System.currentTimeMillis() + 10000;
        // the flag is the last thing the loader saves
        while (!prefs.contains(GameADContacts.GAME_AD_ISCLICKED) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(3, prefs.getInt(GameADContacts.GAME_AD_VERSION, -1));
        assertTrue(image.exists());

        GameADShow show = new GameADShow(ctx, false);
        // The show returns the cached image and the market link of the saved ad.
        assertNotNull(show.getImageDrawable());
        assertEquals(ad.marketlink, show.getMarketLink());

        // A newer ad whose image link is broken keeps the cached image and version.
        ad.version = 4;
        ad.imagelinks.set(0, new File("missing.png").toURI().toString());
        new GameADLoader(ctx, false);
        end = System.currentTimeMillis() + 10000;
        // A log entry from the loader thread's tag marks the end of the failed attempt.
        while (ShadowLog.getLogsForTag(GameADLoader.ADLoaderThread.class.getName()).isEmpty()
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(3, prefs.getInt(GameADContacts.GAME_AD_VERSION, -1));
        assertNotNull(new GameADShow(ctx, false).getImageDrawable());

        // The show was made before these edits, yet it sees them, so it rereads the preferences on
        // each call; a clicked ad shows nothing.
        prefs.edit().putBoolean(GameADContacts.GAME_AD_ISCLICKED, true).commit();
        assertNull(show.getImageDrawable());

        // Nothing is shown either when the saved market link is this app's own package name.
        prefs.edit().putBoolean(GameADContacts.GAME_AD_ISCLICKED, false)
                .putString(GameADContacts.GAME_AD_MARKETLINK, ctx.getPackageName()).commit();
        assertNull(show.getImageDrawable());
    }
}
