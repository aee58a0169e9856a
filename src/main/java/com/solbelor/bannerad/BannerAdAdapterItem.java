/*
 * Holds one banner record together with the bitmap shown for it.
 */
package com.solbelor.bannerad;

import android.graphics.Bitmap;

import com.solbelor.rpc.ads.model.GameAdBanner;

public class BannerAdAdapterItem {
    public GameAdBanner banner;
    public Bitmap bmp;
}
