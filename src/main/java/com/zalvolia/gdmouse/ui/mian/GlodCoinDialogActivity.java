/*
 * Shows a popup reporting a reward, either a gold-coin amount or a cash amount when the intent
 * carries a positive "amount", together with the user's running total and a banner ad below it.
 * initViews starts the loading animation and countdown and requests the banner ad; initData fills
 * the texts from the launching intent. The banner goes through load, listener binding and render,
 * and any render failure triggers another load. In coin mode the double button opens a video ad
 * activity, and a successful result asks the server to double the reward and then updates the
 * shown totals. The back key is swallowed, so the countdown text is the way out.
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
import com.zalvolia.gdmouse.been.MyCoin;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.util.AppLifeManager;
import com.zalvolia.gdmouse.util.SPUtils;
import com.zalvolia.gdmouse.widget.DislikeDialog;
import com.zalvolia.gdmouse.widget.MyCountDownTimer;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 金币/钱包弹窗页面
 */

public class GlodCoinDialogActivity extends EcBaseActivity {
    @BindView(R.id.tv_coountdown)
    TextView tvCoountdown;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_double)
    ImageView ivDouble;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_money1)
    TextView tvMoney1;
    @BindView(R.id.tv_money2)
    TextView tvMoney2;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.tv_my1)
    TextView tvMy1;
    @BindView(R.id.tv_my2)
    TextView tvMy2;
    @BindView(R.id.tv_my_money)
    TextView tvMyMoney;
    private static final String TAG = "RedpacketDialogActivity";
    /**
     * Built in initViews around the countdown text view, which is also the close button handled in
     * onViewClicked.
     */
    private MyCountDownTimer myCountDownTimer;
    private Context context;
    /**
     * Reward and balance values are copied from the intent in initData; coinCount and mygoldCoin
     * change again after a successful doubling.
     */
    private int coinCount;
    private int mygoldCoin;
    private double amount;
    private double wallet;
    /**
     * Server id of this reward record; doubleGlodCoin sends it so the server knows which reward to
     * double.
     */
    private String logId;
    @BindView(R.id.express_container)
    FrameLayout mExpressContainer;
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private DecimalFormat df;
    /**
     * Set just before each render so the render callbacks can log the elapsed milliseconds.
     */
    private long startTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_glod_coin_dialog;
    }

    /**
     * Assigns context before anything else because getCode and bindDislike read it. The banner
     * request happens here with the code from the stored ad config and an accepted size of 350 by
     * 150.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        context = GlodCoinDialogActivity.this;
        Animation mLoadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
        ivLoading.startAnimation(mLoadingAnim);
        myCountDownTimer = new MyCountDownTimer(tvCoountdown, 4000, 1000);
        tvCoountdown.setVisibility(View.VISIBLE);
        myCountDownTimer.start();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        loadBannerExpressAd(getCode(), 350, 150);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Returns null unless the stored config has a second entry with two advertisers, and that null
     * is passed straight to setCodeId. Otherwise it reads the second advertiser of that entry.
     */
    private String getCode() {
        String ttCode = null;
        List<AdConfigInfo> dataList = SPUtils.getDataList(context, "adconfig_info");
        // The size checks run before each get(1), so a config list with fewer than two entries, or
        // an entry with fewer than two advertisers, falls through to null instead of throwing.
        if (dataList.size() > 1 && dataList.get(1).getAdvertisers().size() > 1) {
            AdConfigInfo adConfigInfo = dataList.get(1);
            List<AdConfigInfo.AdvertisersEntity> advertisers = adConfigInfo.getAdvertisers();
            AdConfigInfo.AdvertisersEntity ttAdEntity = advertisers.get(1);
            ttCode = ttAdEntity.getCode();
        }
        return ttCode;
    }

    private boolean mHasShowDownloadActive = false;

    /**
     * Asks the ad SDK for a single express banner; the result arrives asynchronously in
     * onNativeExpressAdLoad and onError, so nothing is attached to the layout here.
     */
    private void loadBannerExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setNativeAdType(4)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // A load error is only logged; the container keeps whatever view it already holds and
            // no retry is scheduled from this path.
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError: " + "load error : " + code + ", " + message);
                Log.e(TAG, "onError: ");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result leaves the current ad and container untouched.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // A reload after a failed render releases the ad it replaces.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                bindBannerAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Wires every callback before the caller calls render, so render success or failure is always
     * observed. Ad clicks are reported to analytics, and dislike uses the SDK's default dialog.
     */
    private void bindBannerAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e(TAG, "onError: 广告被点击");
                bindZhuGeBannerAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG, "onError: 广告展示");

            }

            // Requests a fresh ad with the config code read again; when that load succeeds,
            // onNativeExpressAdLoad destroys this failed ad before replacing it.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                Log.e(TAG, "onError: " + msg + " code:" + code);
                loadBannerExpressAd(getCode(), 350, 150);
            }

            // Clearing the container first means a later successful render replaces the earlier
            // banner instead of stacking a second one under it.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                Log.e(TAG, "onError: 渲染成功");
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);

            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 仅下载类广告需要监听下载状态
        if (ad.getInteractionType() != 4) {
            return;
        }
        // This listener is attached only for the one interaction type that passes the check above;
        // for every other type the method returned early.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.e(TAG, "onError: 点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Logs only on the first active-download callback for the whole activity; nothing
                // here resets the flag, so later downloads stay silent.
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

    /**
     * 设置广告的不喜欢
     *
     * @param customStyle 是否自定义样式
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With customStyle true but no filter words, the method returns without installing any
        // dislike handling at all. This activity only passes false.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            // Choosing any reason in the custom dialog clears the banner container.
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
            // Casting context to Activity holds because initViews assigned this activity to it;
            // selecting a reason removes the banner.
            @Override
            public void onSelected(int position, String value) {
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel: 点击取消");


            }
        });
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming every back key event, both down and up, keeps the popup open until the
        // countdown text is tapped.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK://拦截返回按钮事件
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever ad was loaded last; earlier ads were already destroyed when they were
        // replaced.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    @Override
    protected void initData() {
        // Four fixed decimals, for example 0.05 becomes "0.0500" and 12.34567 becomes "12.3457".
        df = new DecimalFormat("#0.0000");
        Intent intent = getIntent();
        coinCount = intent.getIntExtra("coinCount", 0);
        mygoldCoin = intent.getIntExtra("mygoldCoin", 0);
        amount = intent.getDoubleExtra("amount", 0);
        wallet = intent.getDoubleExtra("wallet", 0);
        logId = intent.getStringExtra("logId");
        boolean doubleAllow = intent.getBooleanExtra("doubleAllow", false);
        // Missing extras default to 0, false or null, so without doubleAllow the double button
        // starts hidden.
        if (!doubleAllow) {
            ivDouble.setVisibility(View.GONE);
        }
        // A positive amount switches to wallet mode: cash texts and icons, and the double button
        // hidden whatever doubleAllow said. Zero or a negative amount shows the coin texts.
        if (amount > 0) {
            ivIcon.setImageResource(R.mipmap.image_achieve_rank);
            ivDouble.setImageResource(R.mipmap.image_achieve_rank);
            tvMoney.setText(df.format(amount));
            tvMoney2.setText("元");
            tvMyMoney.setText(df.format(wallet));
            tvMy1.setText("我的钱包：");
            tvMy2.setText("元");
            ivDouble.setVisibility(View.GONE);
        } else {
            tvMoney.setText("" + coinCount);
            tvMoney2.setText("金币！");
            tvMyMoney.setText("" + mygoldCoin);
            tvMy1.setText("我的金币：");
            tvMy2.setText("个");
        }


    }

    @OnClick({R.id.tv_coountdown, R.id.iv_double})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Closing goes through AppLifeManager rather than calling finish directly.
            case R.id.tv_coountdown:
                AppLifeManager.getAppManager().finishActivity();
                break;
            case R.id.iv_double:
                // The video activity receives ad type 1102, and its result comes back under
                // request code 1101.
                Intent intent = new Intent(context, VideoAdvertiseActivity.class);
                intent.putExtra("videoAdType", 1102);
                startActivityForResult(intent, 1101);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result under this request code doubles the reward, so a cancelled or failed
        // video changes nothing.
        if (resultCode == RESULT_OK && requestCode == 1101) {
            //金币翻倍
            doubleGlodCoin();
        }
    }

    /**
     * 金币翻倍(观看视频获得)
     */
    private void doubleGlodCoin() {
        // logId goes as a URL parameter; if the intent carried no logId it is put as null.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("logId", logId);
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<MyCoin>> call = RetrofitFactory.getInstance(context).gatherDoubleGoldCoin(urlParams);
        new BaseCallback<>(call).handleResponse(context, new BaseCallback.ResponseListener<MyCoin>() {
            @Override
            public void onSuccess(MyCoin myCoin, String info) {
                // Hiding the button after success keeps the same reward from being doubled twice
                // from this popup, and the posted string lets other subscribers refresh their
                // wallet and coin views.
                ivDouble.setVisibility(View.GONE);
                EventBus.getDefault().post("resh_wallet_coin_gold");
                // The balance must grow by the old reward before the reward doubles: with
                // coinCount 50 and mygoldCoin 300, the balance becomes 350 and the shown reward
                // 100.
                mygoldCoin = mygoldCoin + coinCount;
                coinCount = coinCount * 2;
                tvMoney.setText("" + coinCount);
                tvMyMoney.setText("" + mygoldCoin);
                bindZhuGeCoinDouble();
            }

            @Override
            public void onFailure(String info) {
                // On failure the server message is shown and the button stays visible, so the user
                // can try again.
                showToast(info);
            }
        });
    }

    private void bindZhuGeCoinDouble() {
        ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "金币翻倍");
    }

    private void bindZhuGeBannerAdClick() {
        JSONObject eventObject = new JSONObject();
        try {
            // The click event is tagged with the popup type, using the same amount > 0 rule as
            // initData: wallet popup versus gold-coin popup.
            if (amount > 0) {
                eventObject.put("位置", "钱包弹窗");
            } else {
                eventObject.put("位置", "金币弹窗");
            }
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "点击banner广告", eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
