/*
 * Tests how BannerAdUtil opens store pages by reading the intents Robolectric records as started.
 * toMarket opens the market link, falls back to the http link when starting the market link fails,
 * and starts nothing for an empty market link; toAmazon builds a store URL from a package name.
 */
package com.solbelor.bannerad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BannerAdUtilTest {
    private static final String MARKET = "market://details?id=com.example.game";
    private static final String HTTP = "http://example.com/com.example.game";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void toMarketOpensMarketLink() {
        BannerAdUtil.toMarket(activity, MARKET, HTTP);
        assertEquals(Uri.parse(MARKET), shadowOf(activity).getNextStartedActivity().getData());

        // An empty market link starts nothing at all, not even the http fallback.
        BannerAdUtil.toMarket(activity, "", HTTP);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void toMarketFallsBackToHttpLinkWhenNoMarketApp() {
        // Only a browser is there: starting the market link throws ActivityNotFoundException.
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, a start that no registered activity can handle throws. Only a
        // browser for the http link is registered, so the market start fails.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(HTTP)), browser);

        BannerAdUtil.toMarket(activity, MARKET, HTTP);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Uri.parse(HTTP), shadow.getNextStartedActivity().getData());
        // Exactly one activity was started, the fallback one.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void toAmazonOpensStorePageOfPackage() {
        // The URL is a fixed Amazon store prefix followed by the package name.
        BannerAdUtil.toAmazon(activity, "com.example.game");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.game"),
                intent.getData());
    }
}
