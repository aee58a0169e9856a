/*
 * Wraps each GameAdBanner in a BannerAdAdapterItem whose bitmap is the shared ImageManager.icon,
 * so every row shows the same icon. getView inflates a row, or reuses one, and fills the icon,
 * name and description. The adapter also serves as the list's click listener: a click reports the
 * banner's package to BannerAd, then opens the banner's links.
 */
package com.solbelor.bannerad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.rpc.ads.model.GameAdBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner rows of the banner and exit dialogs: icon, name and description. A click counts the
 * banner click and opens its store link.
 */
class BannerAdAdapter extends ArrayAdapter<BannerAdAdapterItem> implements
        AdapterView.OnItemClickListener {
    /**
     * Row layout to inflate; each dialog passes its own, and both must contain the icon, name and
     * desc ids.
     */
    private int _layout;

    BannerAdAdapter(Context ctx, int layout, List<GameAdBanner> banners) {
        // The list starts empty and is filled through add; getView inflates _layout itself.
        super(ctx, layout, new ArrayList<BannerAdAdapterItem>());
        _layout = layout;
        for (GameAdBanner banner : banners) {
            BannerAdAdapterItem item = new BannerAdAdapterItem();
            item.banner = banner;
            // The icon is read at construction, so it is null if ImageManager.decodeBmp has not
            // run or release already has; getView then leaves the image view as inflated.
            item.bmp = ImageManager.icon;
            add(item);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is only refilled, so every row goes through the same three field
            // updates.
            convertView = LayoutInflater.from(getContext()).inflate(_layout, parent, false);
        }
        BannerAdAdapterItem item = getItem(position);
        if (item.bmp != null) {
            ((ImageView) convertView.findViewById(R.id.icon)).setImageBitmap(item.bmp);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(item.banner.name);
        ((TextView) convertView.findViewById(R.id.desc)).setText(item.banner.desc);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GameAdBanner banner = getItem(position).banner;
        // The click is reported before the store opens, so it is counted even if leaving the app
        // interrupts what follows.
        BannerAd.submitClickBanner(getContext(), banner.packageName);
        BannerAdUtil.toMarket(getContext(), banner.marketLink, banner.httpLink);
    }
}
