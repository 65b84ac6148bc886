/*
 * Loads one rewarded video through the ad SDK and reports the outcome to the caller as an activity
 * result. initViews reads the video type and creates the ad loader. initData then reads the ad
 * code from the stored ad config and starts the load, so the loader must already exist. A load
 * error shows a toast and finishes. A verified reward tracks the doubling event and finishes with
 * RESULT_OK. The back button finishes without setting a result.
 */
package com.zalvolia.gdmouse.ui.mian;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zalvolia.gdmouse.MainAppcation;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.advertisement_helper.TTAdManagerHolder;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.been.AdConfigInfo;
import com.zalvolia.gdmouse.util.SPUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 激励视频页面：奖励验证成功后才返回RESULT_OK，加载失败或中途退出则为RESULT_CANCELED
 */
public class VideoAdvertiseActivity extends EcBaseActivity {
    private static final String TAG = "VideoAdvertiseActivity";
    @BindView(R.id.video_container)
    FrameLayout videoContainer;
    private Context context;
    /**
     * This is created in initViews, and loadRewardVideoAd uses it from initData.
     */
    private TTAdNative mTTAdNative;
    // 1101 看视频领红包/提现，1102 翻倍，0 未传
    private int videoAdType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_advertise;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        context = VideoAdvertiseActivity.this;
        videoAdType = getIntent().getIntExtra("videoAdType", 0);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        loadRewardVideoAd(getCode());
    }

    /**
     * The stored config carries one TT code (second entry, second advertiser); null without a
     * config holding it, and the load then fails.
     */
    private String getCode() {
        String ttCode = null;
        // getDataList returns an empty list rather than null when nothing is stored, so the size
        // checks below cannot hit a null.
        List<AdConfigInfo> dataList = SPUtils.getDataList(context, "adconfig_info");
        // Both sizes must exceed 1. For a config list [a, b] where b has two advertisers, this
        // returns the code of b's second advertiser.
        if (dataList.size() > 1 && dataList.get(1).getAdvertisers().size() > 1) {
            AdConfigInfo adConfigInfo = dataList.get(1);
            ttCode = adConfigInfo.getAdvertisers().get(1).getCode();
        }
        return ttCode;
    }

    private void loadRewardVideoAd(String codeId) {
        // The slot asks for a single ad and passes codeId through unchanged.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError: " + code + ", " + message);
                showToast("视频加载失败，请稍后再试");
                // This calls finish() directly, so this page itself closes. No result has been
                // set, so the caller receives RESULT_CANCELED.
                finish();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onVideoComplete() {
                        Log.e(TAG, "onVideoComplete: 视频播放完成");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify) {
                        // When verification is false, the page stays open and nothing is returned
                        // until the user leaves with the back button.
                        if (rewardVerify) {
                            bindZhuGeVideo();
                            // setResult is called before finish so the OK result is delivered with
                            // the closing page.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
                ad.showRewardVideoAd(videoContainer);
            }
        });
    }

    @OnClick(R.id.tv_video_back)
    public void onViewClicked(View view) {
        finish();
    }

    /**
     * The home, task and withdraw screens track their own videos once the reward is committed;
     * only the doubling videos (1102) are tracked here.
     */
    private void bindZhuGeVideo() {
        if (videoAdType != 1102) {
            return;
        }
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("位置", "翻倍");
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "看视频广告", eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
