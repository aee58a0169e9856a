/*
 * Opens store pages through ACTION_VIEW intents. toMarket tries the market link first and turns to
 * the web link only when starting the first throws; empty links are skipped and failures only
 * printed. toAmazon builds an Amazon app-store web link from the package name.
 */
package com.solbelor.bannerad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solbelor.bannerad.util.StringUtil;

public class BannerAdUtil {

    public static void toMarket(Context ctx, String marketUrl, String httpUrl) {
        String link = marketUrl;
        if (StringUtil.isNotEmpty(link)) {
            Uri uri = Uri.parse(link);
            try {
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                ctx.startActivity(it);
            } catch (Exception ex) {
                ex.printStackTrace();
                // Fallback used only when the market link fails to start, e.g. when no app handles
                // its scheme.
                link = httpUrl;
                try {
                    if (StringUtil.isNotEmpty(link)) {
                        uri = Uri.parse(link);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        ctx.startActivity(it);
                    }
                } catch (Exception exx) {
                    exx.printStackTrace();
                }

            }
        }
    }
    public static void toAmazon(Context ctx, String packageName) {
        if (StringUtil.isNotEmpty(packageName)) {
            String link = "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;
            Uri uri = Uri.parse(link);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // No fallback here; an exception from startActivity reaches the caller.
            ctx.startActivity(it);
        }
    }
}
