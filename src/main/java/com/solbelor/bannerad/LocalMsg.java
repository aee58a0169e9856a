/*
 * Persists the fields of a single GameAdMessage in the default preferences under fixed keys,
 * together with a flag saying a message is waiting. saveLocalMsg writes every field and then sets
 * the flag, and getLocalMsg rebuilds a message from whatever is stored. hasReadMsg clears only the
 * flag, so saving again overwrites the earlier message.
 */
package com.solbelor.bannerad;

import android.content.Context;

import com.solbelor.bannerad.util.DefaultPreferenceUtil;
import com.solbelor.rpc.ads.model.GameAdMessage;

/**
 * One server message kept in the default preferences until it is read.
 */
public class LocalMsg {
    /**
     * The flag key is separate from the content keys, so marking a message read leaves its fields
     * in place.
     */
    private static final String HAS_MSG = "banner_ad_local_msg";
    private static final String VERSION = "banner_ad_local_msg_version";
    private static final String TITLE = "banner_ad_local_msg_title";
    private static final String DESC = "banner_ad_local_msg_desc";
    private static final String HTTP_LINK = "banner_ad_local_msg_http_link";
    private static final String PACKAGE = "banner_ad_local_msg_package";

    public static boolean hasLocalMsg(Context ctx) {
        return DefaultPreferenceUtil.getBoolean(ctx, HAS_MSG, false);
    }

    public static GameAdMessage getLocalMsg(Context ctx) {
        // The flag is not checked here: if nothing was ever saved, the message has version 0 and
        // null text fields.
        GameAdMessage msg = new GameAdMessage();
        msg.msgVersion = DefaultPreferenceUtil.getInt(ctx, VERSION, 0);
        msg.title = DefaultPreferenceUtil.getString(ctx, TITLE, null);
        msg.desc = DefaultPreferenceUtil.getString(ctx, DESC, null);
        msg.httpLink = DefaultPreferenceUtil.getString(ctx, HTTP_LINK, null);
        msg.downloadPackageName = DefaultPreferenceUtil.getString(ctx, PACKAGE, null);
        return msg;
    }

    public static void saveLocalMsg(Context ctx, GameAdMessage msg) {
        DefaultPreferenceUtil.setInt(ctx, VERSION, msg.msgVersion);
        // A null field reaches putString as null, which removes that key, so it reads back as the
        // null default.
        DefaultPreferenceUtil.setString(ctx, TITLE, msg.title);
        DefaultPreferenceUtil.setString(ctx, DESC, msg.desc);
        DefaultPreferenceUtil.setString(ctx, HTTP_LINK, msg.httpLink);
        DefaultPreferenceUtil.setString(ctx, PACKAGE, msg.downloadPackageName);
        // The flag is set last, so hasLocalMsg turns true only after the fields have been
        // committed one by one.
        DefaultPreferenceUtil.setBoolean(ctx, HAS_MSG, true);
    }

    /**
     * Marks the stored message read, so hasLocalMsg turns false.
     */
    public static void hasReadMsg(Context ctx) {
        DefaultPreferenceUtil.setBoolean(ctx, HAS_MSG, false);
    }
}
