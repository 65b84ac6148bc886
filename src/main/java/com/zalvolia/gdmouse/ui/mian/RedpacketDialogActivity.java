/*
 * Shows a reward red packet as a full-screen dialog with a 4-second countdown on the close label
 * and one banner express ad, displaying the reward and wallet amounts passed in the launching
 * Intent to four decimals. Tapping the double button for a task packet opens
 * VideoAdvertiseActivity with request code 1101, and a RESULT_OK answer triggers the doubling
 * request, whose success updates both amounts and hides the button. The banner goes through load,
 * listener binding and render, and the fields mTTAd and startTime are shared between those
 * callbacks until onDestroy releases the ad.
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

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class RedpacketDialogActivity extends EcBaseActivity {

    private static final String TAG = "RedpacketDialogActivity";
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.iv_double)
    ImageView ivDouble;
    @BindView(R.id.tv_coountdown)
    TextView tvCoountdown;
    /**
     * Built in initViews with a 4000 ms total and 1000 ms interval, bound to tvCoountdown.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Set from the Intent; when non-null, tapping the double button takes the task path, and it is
     * the parameter of the doubling request.
     */
    private String taskId;
    /**
     * Reward from the Intent, defaulting to 0; after a successful double the screen shows twice
     * this value.
     */
    private double rewardAmount;
    private boolean doubleAllow;
    /**
     * Balance from the Intent, defaulting to 0; a successful double shows wallet plus
     * rewardAmount, e.g. 1.5 and 0.25 give 1.7500.
     */
    private double wallet;
    private Context context;
    /**
     * Created in initData with pattern #0.0000, so every amount keeps at least one integer digit
     * and exactly four decimals, e.g. 0.25 prints as 0.2500.
     */
    private DecimalFormat df;


    @BindView(R.id.tv_my_money)
    TextView tvMyMoney;
    @BindView(R.id.express_container)
    FrameLayout mExpressContainer;
    /**
     * Ad currently loaded; replaced on each successful load and destroyed in onDestroy.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set once and never reset, so the active-download log appears only on the first
     * onDownloadActive call.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Taken just before render so the render callbacks can log elapsed milliseconds.
     */
    private long startTime = 0;
    private String watchId;
    /**
     * Created in initViews; loadBannerExpressAd calls it, so it must be set before the first load.
     */
    private TTAdNative mTTAdNative;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redpacket_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        context = this;
        Animation mLoadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
        ivLoading.startAnimation(mLoadingAnim);
        // 4000 ms total with 1000 ms ticks; the label is made visible before the timer starts.
        myCountDownTimer = new MyCountDownTimer(tvCoountdown, 4000, 1000);
        tvCoountdown.setVisibility(View.VISIBLE);
        myCountDownTimer.start();

        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // Requests one banner of 350 by 150 dp with the code chosen by getCode.
        loadBannerExpressAd(getCode(), 350,150);

    }

    /**
     * Returns null unless the stored ad config has an entry at index 1 with two advertisers.
     * Otherwise it returns the code of the advertiser at index 1 of that entry.
     */
    private String getCode() {
        String code=null;
        List<AdConfigInfo> dataList = SPUtils.getDataList(context, "adconfig_info");
        // The two size checks keep both get(1) calls below in range.
        if(dataList.size()>1 && dataList.get(1).getAdvertisers().size()>1) {
            //获取广告配置信息，为了广告板块信息
            AdConfigInfo adConfigInfo = dataList.get(1);
            //获取所有广告信息
            List<AdConfigInfo.AdvertisersEntity> advertisers = adConfigInfo.getAdvertisers();
            //获取广告位
            AdConfigInfo.AdvertisersEntity ttAdEntity = advertisers.get(1);
            //获取代码位
            code = ttAdEntity.getCode();
        }
        return code;
    }

    /**
     * Builds a slot for one ad of native type 4 with deep links enabled at the given dp size, then
     * loads asynchronously; results arrive in the listener, and a load error is only logged.
     */
    private void loadBannerExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setNativeAdType(4) //对广告类型进行标识
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .build();

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError: load error : " + code + ", " + message);
                Log.e(TAG, "onError: ");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the current ad and the container untouched.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // A reload after a failed render releases the ad it replaces.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                // Only the first ad is used, matching the count of 1 requested in the slot.
                mTTAd = ads.get(0);
                // Listeners are bound before render so the render callbacks below receive the
                // outcome.
                bindBannerAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();//主动调用render进行渲染
            }
        });
    }

    /**
     * Attaches the interaction listener that places the rendered view, the default-style dislike
     * callback, and, for interaction type 4, a download listener whose callbacks only log.
     */
    private void bindBannerAdListener(TTNativeExpressAd ad) {
        //设置广告交互监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e(TAG, "onError: 广告被点击");
                // A click also sends the banner-click tracking event.
                bindZhuGeBannerAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG, "onError: 广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                Log.e(TAG, "onError: " + msg + " code:" + code);
                // A failed render starts a fresh load with the same code and size; the new ad then
                // replaces and destroys this one in onNativeExpressAdLoad.
                loadBannerExpressAd(getCode(), 350,150);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                Log.e(TAG, "onError: 渲染成功");
                // Clearing first keeps the container holding one ad view after a reload.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //设置广告dislike弹窗，使用默认样式
        bindDislike(ad, false);
        //可选：下载状态监听，用于下载类广告
        if (ad.getInteractionType() == 4) {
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
     * With customStyle true, a DislikeDialog built from the ad's filter words is attached, or
     * nothing when there are none; otherwise the SDK's default dislike dialog is used. Either way,
     * choosing a reason empties the express container.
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




    /**
     * Consuming the back key for every key action keeps it from dismissing the dialog, leaving
     * closing to the countdown label click.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //屏蔽返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no ad ever loaded.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }




    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Reads all packet values from the launching Intent; absent numeric extras become 0.
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskId");//任务id
        watchId = intent.getStringExtra("watchId");//观影id
        rewardAmount = intent.getDoubleExtra("rewardAmount", 0);//任务奖励
        wallet = intent.getDoubleExtra("wallet", 0);
        df = new DecimalFormat("#0.0000");
        final String myMoney = df.format(wallet);
        // A missing extra counts as false and hides the double button.
        doubleAllow = intent.getBooleanExtra("doubleAllow", false);//任务奖励是否可以翻倍
        if (!doubleAllow) {//如果不可以翻倍
            ivDouble.setVisibility(View.GONE);
        }

        tvMoney.setText(df.format(rewardAmount));
        tvMyMoney.setText(myMoney);

    }


    @OnClick({R.id.iv_double, R.id.tv_coountdown})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_coountdown:
                // Closes through AppLifeManager rather than calling finish directly.
                AppLifeManager.getAppManager().finishActivity();
                break;
            case R.id.iv_double://点击翻倍按钮
                // A task packet opens the video ad with ad type 1102 and waits for request code
                // 1101.
                if (taskId != null) {//任务中的红包
                    Intent intent = new Intent(context, VideoAdvertiseActivity.class);
                    intent.putExtra("videoAdType", 1102);
                    startActivityForResult(intent, 1101);
                } else if (watchId != null) {//观影中的红包
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 1101 doubles the packet; other results leave the
        // display unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1101) {//1101，为已经看完倍增红包的广告
                doubleRedPacket();
            }
        }
    }

    /**
     * Sends taskId as a URL parameter to the doubling endpoint; on success the reward shows twice
     * rewardAmount and the wallet adds one more rewardAmount, e.g. reward 0.5 and wallet 2 show
     * 1.0000 and 2.5000, while a failure shows the server message as a toast.
     */
    private void doubleRedPacket() {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("taskId", taskId);
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<Object>> call = RetrofitFactory.getInstance(context).getDoubleRedBag(urlParams);
        new BaseCallback<>(call).handleResponse(context,
                new BaseCallback.ResponseListener() {
                    @Override
                    public void onSuccess(Object data, String info) {
                        bindZhuGeRedPacketDouble();
                        // Hiding the button removes the way to send another doubling request from
                        // this screen.
                        ivDouble.setVisibility(View.GONE);
                        tvMoney.setText(df.format(rewardAmount * 2));
                        tvMyMoney.setText(df.format(wallet+rewardAmount));
                        // Posts a plain string event on the default EventBus for its subscribers.
                        EventBus.getDefault().post("resh_wallet_coin_gold");
                    }

                    @Override
                    public void onFailure(String info) {
                        showToast(info);
                    }
                });
    }

    //视频倍增红包
    private void doubleVideoRedPacket() {
        // Same flow as doubleRedPacket but keyed by watchId against the video doubling endpoint;
        // the amounts are wrapped in label text and the double button stays as it is.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("watchId", watchId);
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<Object>> call = RetrofitFactory.getInstance(context).getDoubleVideoRedBag(urlParams);
        new BaseCallback<>(call).handleResponse(context,
                new BaseCallback.ResponseListener() {
                    @Override
                    public void onSuccess(Object data, String info) {
                        tvMoney.setText("恭喜获得" + df.format(rewardAmount * 2) + "元");
                        tvMyMoney.setText("我的红包：" + df.format(wallet + rewardAmount) + "元");
                        EventBus.getDefault().post("resh_wallet_coin_gold");
                    }

                    @Override
                    public void onFailure(String info) {
                        showToast(info);
                    }
                });
    }

    /**
     * 埋点---红包翻倍
     */
    private void bindZhuGeRedPacketDouble() {
        // Sends a tracking event with no properties under the application instance.
        ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "红包翻倍");
    }

    /**
     * 埋点---banner广告被点击
     */
    private void bindZhuGeBannerAdClick() {
        // The event carries a single position property; a JSONException from put skips the track
        // call and is only printed.
        JSONObject eventObject = new JSONObject();

        try {
            eventObject.put("位置", "红包奖励");
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "点击banner广告", eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
