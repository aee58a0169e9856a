/*
 * Same banner list as BannerAdDialog, with a yes/no question about quitting. show(QuitEvent)
 * stores the callback that yes calls after dismissing, while no only dismisses. initDialog builds
 * the adapter on the calling thread and posts only the ListView updates to the main looper.
 */
package com.solbelor.bannerad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.solbelor.rpc.ads.model.GameAdBanner;

import java.util.List;

/**
 * Lists the banners and asks whether to quit: yes tells the QuitEvent, no closes it.
 */
public class ExitBannerAd extends Dialog {
    private ListView _list;
    /**
     * Set only by show(QuitEvent); if the dialog is opened another way, yes calls whatever event
     * was stored last, or just dismisses when there is none.
     */
    private QuitEvent _event;

    public ExitBannerAd(Context context) {
        super(context, R.style.customized_dialog);
        setContentView(R.layout.banner_exit_dialog);

        if (ImageManager.dialog_bg != null) {
            findViewById(R.id.layout_root).setBackgroundDrawable(
                    new BitmapDrawable(context.getResources(), ImageManager.dialog_bg));
        }
        _list = (ListView) findViewById(R.id.game_list);
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog before the quit callback runs.
                dismiss();
                if (_event != null) {
                    _event.quit();
                }
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * BannerAd calls this from a worker thread, so the rows are set on the main thread.
     */
    public void initDialog(List<GameAdBanner> list) {
        // The adapter is built on the caller's thread; only setAdapter and setOnItemClickListener
        // touch the view, and those run in the posted Runnable.
        final BannerAdAdapter adapter = new BannerAdAdapter(getContext(),
                R.layout.banner_exit_list_item, list);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                _list.setAdapter(adapter);
                _list.setOnItemClickListener(adapter);
            }
        });
    }

    public void show(QuitEvent event) {
        // Stored before showing, so a quick tap on yes already finds the new event.
        _event = event;
        super.show();
    }
}
