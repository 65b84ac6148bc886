/*
 * Loads one express banner through the SDK loader and keeps only the newest ad in mTTAd. It
 * renders that ad and, once rendering succeeds, puts the rendered view into the caller's
 * container. Clicks are reported to the analytics SDK under the given position name, and the
 * dislike dialog empties the container. destroyAd releases whichever ad is current.
 */
package com.zalvolia.gdmouse.advertisement_helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 穿山甲banner广告：加载、渲染后放入容器，点击时按位置埋点
 */
public class TTBannerAdUtil {
    private static final String TAG = "TTBannerAdUtil";
    /**
     * Holds the single ad most recently loaded by this instance; a later load destroys it before
     * replacing it.
     */
    private TTNativeExpressAd mTTAd;

    public TTBannerAdUtil() {
    }

    public void loadBannerExpressAd(final Context context, final String positionName, String codeId,
                                    int width, int height, TTAdNative ttAdNative,
                                    final FrameLayout container) {
        // One ad is requested, which is why the load callback uses only the first list element.
        // The caller's width and height go in as the express view's accepted size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setNativeAdType(4)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError: " + "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result returns early, so any banner already in the container stays
                // shown.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // A reload (the refresh events) replaces the banner shown before.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                bindAdListener(context, positionName, container, mTTAd);
                // Rendering is asynchronous; the view reaches the container only in
                // onRenderSuccess, and a render failure is only logged.
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(final Context context, final String positionName,
                                final FrameLayout container, TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                bindZhuGeBannerAdClick(context, positionName);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG, "onAdShow: 广告展示 " + positionName);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "onRenderFail: " + msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first keeps the container holding just this banner, replacing an
                // earlier one.
                container.removeAllViews();
                container.addView(view);
            }
        });
        // The context must be an Activity, because the dislike dialog is attached to it through
        // this cast.
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Picking a dislike reason removes the banner from view but does not destroy the
                // ad object.
                container.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel: 点击取消");
            }
        });
    }

    /**
     * Sends one analytics event carrying the position name as its "位置" property.
     */
    private void bindZhuGeBannerAdClick(Context context, String positionName) {
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("位置", positionName);
            ZhugeSDK.getInstance().track(context, "点击banner广告", eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys the current ad but leaves the container's views in place.
     */
    public void destroyAd() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
