// Stand-in for the (unserved) Tencent ads SDK (GDT): only what TencentBannerAdUtil uses.
package com.qq.e.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner slot. The app puts it on screen and calls loadAD(); there is no ad service behind it,
 * so a slot with a position id is filled with a plain "广告" view and the listener hears of it on
 * the main thread after the call returns.
 */
public class BannerView extends FrameLayout {

    private final String posId;
    private final BannerADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BannerView(Context context, String posId, BannerADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD("广告位ID为空");
                    return;
                }
                TextView adView = new TextView(getContext());
                adView.setText("广告");
                adView.setTextColor(Color.GRAY);
                adView.setGravity(Gravity.CENTER);
                adView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                adView.setPadding(padding, padding, padding, padding);
                removeAllViews();
                addView(adView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                listener.onADReceive();
            }
        });
    }

    public interface BannerADListener {
        void onADReceive();

        void onNoAD(String msg);
    }
}
