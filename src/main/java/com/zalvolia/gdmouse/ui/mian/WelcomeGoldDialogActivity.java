/*
 * Shows a reward dialog after the welcome gift: it displays the coin award, runs a countdown on a
 * text view and loads one banner express ad from the bytedance open ad SDK into a container.
 * initViews starts the loading animation and countdown, then requests the ad. The load listener
 * keeps a single ad in mTTAd, binds its interaction, dislike and download listeners, and renders
 * it, reloading on render failure. initData reads the task id, balance and double flag from the
 * launching Intent. Tapping the double image opens a video ad for a result, and a RESULT_OK return
 * triggers a server call that doubles the award and updates the shown amounts.
 */
package com.zalvolia.gdmouse.ui.mian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zalvolia.gdmouse.MainAppcation;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.advertisement_helper.TTAdManagerHolder;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.been.AdConfigInfo;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.util.AppLifeManager;
import com.zalvolia.gdmouse.util.SPUtils;
import com.zalvolia.gdmouse.widget.DislikeDialog;
import com.zalvolia.gdmouse.widget.MyCountDownTimer;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 欢迎页面金币提示弹窗
 */

public class WelcomeGoldDialogActivity extends EcBaseActivity {

    /**
     * Task id from the launching Intent, sent as the only parameter of the doubling request.
     */
    private String taskId;
    /**
     * Balance passed in by the caller; the dialog shows it plus the award, mammons + 1 at first
     * and mammons + 2 after doubling.
     */
    private int mammons;
    /**
     * When false, initData hides the double button, so the video and doubling path cannot be
     * reached.
     */
    private boolean doubleAllow;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_my_money)
    TextView tvMyMoney;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_double)
    ImageView ivDouble;
    @BindView(R.id.tv_coountdown)
    TextView tvCoountdown;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.express_container)
    FrameLayout mExpressContainer;

    /**
     * Set to this activity in initViews; getCode reads preferences through it and bindDislike
     * casts it to Activity, so both must run after initViews has assigned it.
     */
    private Context context;
    private static final String TAG = "RedpacketDialogActivity";
    /**
     * Created and started in initViews; it is given the countdown view, a 4 * 1000 = 4000 ms total
     * and a 1000 ms step.
     */
    private MyCountDownTimer myCountDownTimer;
    private TTAdNative mTTAdNative;
    /**
     * The one ad currently held; a new load destroys the previous one before replacing it, and
     * onDestroy destroys whatever is left.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set just before render() so both render callbacks can log the elapsed milliseconds.
     */
    private long startTime = 0;
    /**
     * 是否有下载进度
     */
    private boolean mHasShowDownloadActive = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome_gold_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.context = WelcomeGoldDialogActivity.this;
        //加载动画
        Animation mLoadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
        ivLoading.startAnimation(mLoadingAnim);
        // The countdown view is tapped to close the dialog through onViewClicked.
        myCountDownTimer = new MyCountDownTimer(tvCoountdown, 4 * 1000, 1000);
        tvCoountdown.setVisibility(View.VISIBLE);
        myCountDownTimer.start();

        // The ad client is created per activity; getCode may return null when the stored config is
        // too short, and that null is passed straight into the ad slot.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);

        //请求广告
        loadBannerExpressAd(getCode(), 350, 150);
    }

    private void loadBannerExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        // Asks for one ad (setAdCount(1)) sized 350 x 150 dp, matching the arguments used by both
        // initViews and the render-failure reload.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setNativeAdType(4)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors are only logged; unlike a render failure, nothing retries here, so
                // the container stays empty.
                Log.e(TAG, "onError: load error : " + code + ", " + message);
                Log.e(TAG, "onError: ");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves any earlier ad and its view untouched.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // A reload after a failed render releases the ad it replaces.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                // Only the first ad is used, which matches the single ad requested in the slot.
                mTTAd = ads.get(0);
                bindBannerAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // Listeners are bound before render() so the render success or failure callback
                // reaches them.
                mTTAd.render();
            }
        });
    }

    /**
     * Returns the code of advertiser index 1 inside config entry index 1 of the stored
     * "adconfig_info" list. Returns null when either list is shorter than two entries.
     */
    private String getCode() {
        String ttCode= null;
        List<AdConfigInfo> adConfigInfoList = SPUtils.getDataList(context, "adconfig_info");
        // The && short-circuits, so get(1) on the config list is only reached when it has at least
        // two entries.
        if (adConfigInfoList.size()>1 && adConfigInfoList.get(1).getAdvertisers().size()>1){
            AdConfigInfo adConfigInfo = adConfigInfoList.get(1);
            List<AdConfigInfo.AdvertisersEntity> advertisers = adConfigInfo.getAdvertisers();
            AdConfigInfo.AdvertisersEntity ttAdEntity = advertisers.get(1);
            ttCode = ttAdEntity.getCode();
        }
        return ttCode;
    }

    /**
     * Wires display, click and render callbacks, the dislike handling and, for download-type ads,
     * progress logging onto one ad; called once per loaded ad.
     */
    private void bindBannerAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e(TAG, "onError: 广告被点击");
                // Each click also sends an analytics event tagged with this dialog's location.
                bindZhuGeBannerAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG, "onError: 广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
                Log.e(TAG, "onError: " + msg + " code:" + code);
                // Each render failure starts a fresh load with the config code again; there is no
                // retry counter, and the replaced ad is destroyed when the new one arrives.
                loadBannerExpressAd(getCode(), 350, 150);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
                Log.e(TAG, "onError: 渲染成功");
                //渲染成功后展示
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        //判断素材是否是下载类型
        if (ad.getInteractionType() == 4) {
            // Every download callback only logs; none of them changes the UI.
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    Log.e(TAG, "onError: 点击开始下载");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                        Log.e(TAG, "onError: 下载中，点击暂停");
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.e(TAG, "onError: 下载暂停，点击继续");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.e(TAG, "onError: 下载失败，点击重新下载");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.e(TAG, "onError: 安装完成，点击图片打开");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Log.e(TAG, "onError: 点击安装");
                }
            });
        }
    }

    /**
     * With customStyle true, a DislikeDialog built from the ad's filter words is attached and the
     * method returns early, and if there are no filter words no dislike handling is attached at
     * all. Otherwise the SDK default callback is attached, which needs context to be this
     * Activity. In both styles a chosen reason clears the container.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(context, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel: 点击取消");
            }
        });
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed for both press and release, so back cannot close the dialog;
        // the countdown tap in onViewClicked closes it instead.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the held ad once the activity is destroyed.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        // Missing extras fall back to null, 0 and false, which hides the double button.
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskId");
        mammons = intent.getIntExtra("mammons", 0);
        doubleAllow = intent.getBooleanExtra("doubleAllow", false);
        if (!doubleAllow) {
            ivDouble.setVisibility(View.GONE);
        }
        // Shows an award of 1; for example, mammons = 10 makes the balance read "11".
        tvMoney.setText("1");
        tvMyMoney.setText("" + (mammons + 1));

    }

    @OnClick({R.id.iv_double, R.id.tv_coountdown})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_double:
                // Opens the video ad with type 1102 under request code 1101, the code
                // onActivityResult checks for.
                Intent intent = new Intent(context, VideoAdvertiseActivity.class);
                intent.putExtra("videoAdType", 1102);
                startActivityForResult(intent, 1101);
                break;
            case R.id.tv_coountdown:
                // Closes the dialog through the app's activity manager rather than calling
                // finish() directly.
                AppLifeManager.getAppManager().finishActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed video leaves the award at 1 and the double button visible.
        if (resultCode == RESULT_OK && requestCode == 1101) {
            doubleWelcomePacket();
        }
    }

    /**
     * 新手红包翻倍
     */
    private void doubleWelcomePacket() {
        // The task id travels as URL parameters taken from AjaxParams.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("taskId", taskId);
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<Object>> call = RetrofitFactory.getInstance(context).getDoubleWelcomeGold(urlParams);
        new BaseCallback(call).handleResponse(context, new BaseCallback.ResponseListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                // With mammons = 10, the award now reads "2" and the balance "12"; the posted
                // string event asks wallet screens to refresh, and hiding the button blocks a
                // second doubling.
                tvMoney.setText("2");
                tvMyMoney.setText("" + (mammons + 2));
                EventBus.getDefault().post("resh_wallet_coin_gold");
                ivDouble.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure only a toast appears and the double button stays visible, so the user
                // can watch another video to try again.
                showToast(errorMsg);
            }
        });

    }

    private void bindZhuGeBannerAdClick() {
        //上报诸葛统计的banner广告点击事件
        JSONObject eventObject = new JSONObject();
        try {
            // The event carries a single location property naming this reward dialog.
            eventObject.put("位置", "财神奖励");
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "点击banner广告", eventObject);
        } catch (JSONException e) {
            // A JSON error is only printed, so that click goes unreported.
            e.printStackTrace();
        }
    }
}
