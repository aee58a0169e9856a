/*
 * Static holders for the ad dialogs' bitmaps, filled in two independent pairs. decodeMsgBmp and
 * releaseMsgBmp serve the message dialog, while decodeBmp and release serve the banner and exit
 * dialogs. Release only drops the static references. The dialogs and BannerAdAdapter check for
 * null, so using them before decoding falls back to their layouts.
 */
package com.solbelor.bannerad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmaps of the ad dialogs, decoded on demand and dropped when the dialogs are done.
 */
public class ImageManager {
    // Message and upgrade dialog (MsgDialog)
    public static Drawable msg_bg;
    public static Drawable msg_button_bg;

    // Banner and exit dialogs
    public static Bitmap dialog_bg;
    /**
     * Read by BannerAdAdapter when rows are built, so it must be decoded before initDialog for
     * rows to get an icon.
     */
    public static Bitmap icon;

    public static void decodeMsgBmp(Context ctx) {
        Resources res = ctx.getResources();
        // Wrapping the bitmaps with the Resources lets the drawables scale by the screen's
        // density.
        msg_bg = new BitmapDrawable(res, BitmapFactory.decodeResource(res,
                R.drawable.banner_ad_msg_dialog));
        msg_button_bg = new BitmapDrawable(res, BitmapFactory.decodeResource(res,
                R.drawable.banner_ad_button_bg));
    }

    public static void releaseMsgBmp() {
        msg_bg = null;
        msg_button_bg = null;
    }

    public static void decodeBmp(Context ctx) {
        Resources res = ctx.getResources();
        dialog_bg = BitmapFactory.decodeResource(res, R.drawable.banner_ad_dialog_bg);
        icon = BitmapFactory.decodeResource(res, R.drawable.banner_ad_icon);
    }

    /**
     * Rows that still hold icon keep it reachable, which is why BannerAdDialog.release detaches
     * its adapter.
     */
    public static void release() {
        dialog_bg = null;
        icon = null;
    }
}
