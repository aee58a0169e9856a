/*
 * Shows the banner list in the customized dialog style, using ImageManager's decoded background
 * when there is one. initDialog installs a BannerAdAdapter as both the list adapter and its click
 * listener, so it must run before the rows appear. The ok button dismisses the dialog, and release
 * detaches the rows.
 */
package com.solbelor.bannerad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import com.solbelor.rpc.ads.model.GameAdBanner;

import java.util.List;

/**
 * Lists the banners; ok closes it.
 */
public class BannerAdDialog extends Dialog {
    private ListView _list;

    public BannerAdDialog(Context context) {
        super(context, R.style.customized_dialog);
        setContentView(R.layout.banner_dialog);

        // Without decoded bitmaps the layout's own background stays.
        if (ImageManager.dialog_bg != null) {
            findViewById(R.id.layout_root).setBackgroundDrawable(
                    new BitmapDrawable(context.getResources(), ImageManager.dialog_bg));
        }
        _list = (ListView) findViewById(R.id.game_list);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initDialog(List<GameAdBanner> list) {
        BannerAdAdapter adapter = new BannerAdAdapter(getContext(), R.layout.banner_list_item,
                list);
        _list.setAdapter(adapter);
        // The adapter handles clicks too, so a tapped row is reported and its store link opened.
        _list.setOnItemClickListener(adapter);
    }

    /**
     * Drops the rows, which hold the bitmaps that ImageManager releases.
     */
    public void release() {
        // With no adapter set, the list no longer keeps the rows that hold the icon.
        _list.setAdapter(null);
    }
}
