/*
 * Builds a banner view using the ad position code from the saved ad config list. It puts that view
 * into the container as its only child and then starts loading. When no ad is returned, the
 * container is emptied again.
 */
package com.zalvolia.gdmouse.advertisement_helper;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.ads.banner.BannerView;
import com.zalvolia.gdmouse.been.AdConfigInfo;
import com.zalvolia.gdmouse.util.SPUtils;

import java.util.List;

/**
 * 腾讯banner广告：广告位ID取自保存的广告配置（第二项的第一个广告商）
 */
public class TencentBannerAdUtil {
    private static final String TAG = "TencentBannerAdUtil";
    private Context context;
    private FrameLayout container;

    public TencentBannerAdUtil(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    public void loadTencnetAd() {
        String tencentCode = null;
        List<AdConfigInfo> dataList = SPUtils.getDataList(context, "adconfig_info");
        // With fewer than two saved config entries the code stays null, and the BannerView is
        // built with null.
        if (dataList.size() > 1) {
            AdConfigInfo adConfigInfo = dataList.get(1);
            tencentCode = adConfigInfo.getAdvertisers().get(0).getCode();
        }
        BannerView bannerView = new BannerView(context, tencentCode, new BannerView.BannerADListener() {
            @Override
            public void onADReceive() {
                Log.e(TAG, "onADReceive: 腾讯广告加载成功");
            }

            @Override
            public void onNoAD(String msg) {
                Log.e(TAG, "onNoAD: " + msg);
                container.removeAllViews();
            }
        });
        // The view is added before loadAD, so a received ad appears without any further step.
        container.removeAllViews();
        container.addView(bannerView);
        bannerView.loadAD();
    }
}
