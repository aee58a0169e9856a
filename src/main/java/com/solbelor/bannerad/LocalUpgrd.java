/*
 * Persists the fields of a single GameAdUpgrade in the default preferences, with a flag saying an
 * upgrade is pending. saveLocalUpgrd commits each field separately and sets the flag last.
 * getLocalUpgrd rebuilds the upgrade without checking the flag, and hasUpgrd clears only the flag.
 * The keys cover the version, title, description, force flag, package and both links, and each
 * save replaces the previous upgrade.
 */
package com.solbelor.bannerad;

import android.content.Context;

import com.solbelor.bannerad.util.DefaultPreferenceUtil;
import com.solbelor.rpc.ads.model.GameAdUpgrade;

/**
 * One server upgrade kept in the default preferences until it is handled.
 */
public class LocalUpgrd {
    /**
     * The pending flag lives under its own key, apart from the content keys below.
     */
    private static final String HAS_UPGRD = "banner_ad_local_upgrd";
    private static final String VERSION = "banner_ad_local_upgrd_version";
    private static final String TITLE = "banner_ad_local_upgrd_title";
    private static final String DESC = "banner_ad_local_upgrd_desc";
    private static final String FORCE = "banner_ad_local_upgrd_force";
    private static final String PACKAGE = "banner_ad_local_upgrd_package";
    private static final String MARKET_LINK = "banner_ad_local_upgrd_market_link";
    private static final String HTTP_LINK = "banner_ad_local_upgrd_http_link";

    public static boolean hasLocalUpgrd(Context ctx) {
        return DefaultPreferenceUtil.getBoolean(ctx, HAS_UPGRD, false);
    }

    public static GameAdUpgrade getLocalUpgrd(Context ctx) {
        // Unsaved fields read back as defaults: version 0, not forced, and null strings.
        GameAdUpgrade upgrd = new GameAdUpgrade();
        upgrd.upVersion = DefaultPreferenceUtil.getInt(ctx, VERSION, 0);
        upgrd.title = DefaultPreferenceUtil.getString(ctx, TITLE, null);
        upgrd.desc = DefaultPreferenceUtil.getString(ctx, DESC, null);
        upgrd.isForceUpgrade = DefaultPreferenceUtil.getBoolean(ctx, FORCE, false);
        upgrd.downloadPackageName = DefaultPreferenceUtil.getString(ctx, PACKAGE, null);
        upgrd.marketLink = DefaultPreferenceUtil.getString(ctx, MARKET_LINK, null);
        upgrd.httpLink = DefaultPreferenceUtil.getString(ctx, HTTP_LINK, null);
        return upgrd;
    }

    public static void saveLocalUpgrd(Context ctx, GameAdUpgrade upgrd) {
        DefaultPreferenceUtil.setInt(ctx, VERSION, upgrd.upVersion);
        // Null strings remove their keys, so they come back as the null defaults.
        DefaultPreferenceUtil.setString(ctx, TITLE, upgrd.title);
        DefaultPreferenceUtil.setString(ctx, DESC, upgrd.desc);
        DefaultPreferenceUtil.setBoolean(ctx, FORCE, upgrd.isForceUpgrade);
        DefaultPreferenceUtil.setString(ctx, PACKAGE, upgrd.downloadPackageName);
        DefaultPreferenceUtil.setString(ctx, MARKET_LINK, upgrd.marketLink);
        DefaultPreferenceUtil.setString(ctx, HTTP_LINK, upgrd.httpLink);
        // Written after every field, so a pending upgrade is never reported before its data is
        // stored.
        DefaultPreferenceUtil.setBoolean(ctx, HAS_UPGRD, true);
    }

    /**
     * Marks the stored upgrade handled, so hasLocalUpgrd turns false.
     */
    public static void hasUpgrd(Context ctx) {
        // Only the flag changes; the stored fields stay until the next saveLocalUpgrd.
        DefaultPreferenceUtil.setBoolean(ctx, HAS_UPGRD, false);
    }
}
