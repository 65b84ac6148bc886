/*
 * Shows a reward dialog for a finished work task: the reward comes from the launch intent, the
 * user's balance is fetched from the server, and the text views are filled either as coins
 * (rewardType 1) or as cash (any other value). While the dialog is up, a spinning loading image
 * and a countdown on the close view run. A banner express ad is loaded with a code from stored
 * config, rendered into the container, and loaded again whenever rendering fails. Tapping the
 * double button opens a video-ad screen for a result; an OK result with request code 1101 sends a
 * doubling request keyed by runningTaskId, then hides the button, posts a refresh event and
 * rewrites the amounts. The current ad is destroyed when a new one replaces it and when the
 * activity is destroyed.
 */
package com.zalvolia.gdmouse.ui.work;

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
import com.zalvolia.gdmouse.been.ReWardTask;
import com.zalvolia.gdmouse.been.UserInfo;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.ui.mian.VideoAdvertiseActivity;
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

public class WorkRedpacketCoinDialogActivity extends EcBaseActivity {
    private static final String TAG = "RedpacketDialogActivity";
    @BindView(R.id.tv_coountdown)
    TextView tvCoountdown;
    private Context context;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_money2)
    TextView tvMoney2;
    @BindView(R.id.tv_my_money)
    TextView tvMyMoney;
    @BindView(R.id.tv_my1)
    TextView tvMy1;
    @BindView(R.id.tv_my2)
    TextView tvMy2;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.express_container)
    FrameLayout mExpressContainer;
    @BindView(R.id.tv_money1)
    TextView tvMoney1;
    @BindView(R.id.iv_double)
    ImageView ivDouble;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    /**
     * Chooses which branch fills the texts; the checks test for 1 and else, so a missing extra
     * (default 0) is shown like a red packet, in cash.
     */
    private int rewardType;   //1.金币 2红包
    /**
     * goldCoin and amount hold the reward passed in at launch; mygoldCoin and wallet hold the
     * balance returned by getUserInfo, and both pairs are reused when the doubled result is shown.
     */
    private int goldCoin;
    private double amount;
    private int mygoldCoin;
    private double wallet;
    private DecimalFormat df;
    /**
     * Task id from the intent, sent as the "id" parameter of the doubling request.
     */
    private String runningTaskId;
    private MyCountDownTimer myCountDownTimer;
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    /**
     * Set just before each render() call, so the render timing logs measure from the most recent
     * load.
     */
    private long startTime = 0;
    /**
     * Never reset, so the first-progress log is written at most once per activity instance, across
     * every ad and download.
     */
    private boolean mHasShowDownloadActive = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_glod_coin_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        context = this;
        Animation mLoadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading); //加载旋转动画
        ivLoading.startAnimation(mLoadingAnim);

        // 4秒倒计时，每秒更新一次
        myCountDownTimer = new MyCountDownTimer(tvCoountdown, 4000, 1000);
        // The close view is made visible and the timer is started at the same point, so it shows
        // the countdown from the moment the screen is built.
        tvCoountdown.setVisibility(View.VISIBLE);
        myCountDownTimer.start();

        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // 350 by 150 is the accepted express-view size; the same code and size are reused for
        // every reload after a failed render.
        loadBannerExpressAd(getCode(),350,150);
    }

    /**
     * Reads index 1 of the config list and index 1 of that entry's advertisers; returns null when
     * either list has fewer than two entries.
     */
    private String getCode() {
        String ttCode = null;
        // Example: with three stored entries that each have two advertisers, the result is the
        // code of advertiser 1 in entry 1; with one entry, or an entry 1 holding one advertiser,
        // it is null.
        List<AdConfigInfo> dataList = SPUtils.getDataList(context, "adconfig_info");
        if (dataList.size()>1 && dataList.get(1).getAdvertisers().size()>1) {   //广告列表
            AdConfigInfo adConfigInfo = dataList.get(1);      //广告平台  穿山甲
            List<AdConfigInfo.AdvertisersEntity> advertisers = adConfigInfo.getAdvertisers();
            AdConfigInfo.AdvertisersEntity ttAdEntity = advertisers.get(1);  //横版banner
            ttCode = ttAdEntity.getCode();
        }

        return ttCode;
    }

    private void loadBannerExpressAd(String codeId, int expressViewWidth,int expressViewHeight) {
        // Asks for a single ad; onNativeExpressAdLoad only ever uses the first element of the
        // returned list.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setNativeAdType(4)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望的高宽
                .build();
        //banner广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError: load error : " + code + ", " + message);
                Log.e(TAG, "onError: ");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the container and any previous ad untouched.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // A reload after a failed render releases the ad it replaces.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // The listeners are attached before render() so that the render success or failure
                // callback for this ad is received.
                bindBannerAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }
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

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                Log.e(TAG, "onError: " + msg + " code:" + code);
                // A failed render starts a full new load, which in turn renders again, so repeated
                // failures keep requesting ads while the activity lives.
                loadBannerExpressAd(getCode(),350,150);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                Log.e(TAG, "onError: 渲染成功");
                // Clearing first keeps at most one ad view in the container when a later load
                // renders successfully.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 4：下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {         //apk 下载 进度
            @Override
            public void onIdle() {
                Log.e(TAG, "onError: 点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag turns the repeated progress callbacks into a single log line.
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
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.e(TAG, "onError: 点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.e(TAG, "onError: 安装完成，点击图片打开");
            }
        });
    }
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // Without filter words there is nothing to list, so no custom dialog is attached and
            // the ad keeps its default behaviour.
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
        ad.setDislikeCallback(((Activity) context), new TTAdDislike.DislikeInteractionCallback() {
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
        // Every back key event, both press and release, is consumed before it reaches the
        // activity, so back does not close this screen; the countdown view's click handler does.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad held by mTTAd; earlier ads were already destroyed when they were
        // replaced in onNativeExpressAdLoad.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The pattern keeps at least one integer digit and exactly four decimals: 0.5 becomes
        // "0.5000" and 12.34567 becomes "12.3457".
        df = new DecimalFormat("#0.0000");
        Intent intent = getIntent();
        runningTaskId = intent.getStringExtra("runningTaskId");
        rewardType = intent.getIntExtra("rewardType", 0);
        goldCoin = intent.getIntExtra("goldCoin", 0);
        amount = intent.getDoubleExtra("amount", 0);
        boolean doubleAllow = intent.getBooleanExtra("doubleAllow", false);
        // With doubling not allowed the button is gone from the start, so onActivityResult and the
        // doubling request cannot be reached through it.
        if (!doubleAllow) {
            ivDouble.setVisibility(View.GONE);
        }
        // A red packet only swaps the two images; the amounts themselves are set later, when the
        // user info arrives.
        if (rewardType == 2){
            ivIcon.setImageResource(R.mipmap.image_achieve_red_pocket);
            ivDouble.setImageResource(R.mipmap.ic_redpacket_dpuble);
        }
        AjaxParams params = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = params.getUrlParams();
        // The request sends no parameters of its own; it only supplies the current balance shown
        // under the reward.
        Call<HttpBaseBean<UserInfo>> call = RetrofitFactory.getInstance(context).getUserInfo(urlParams);
        BaseCallback<UserInfo> callback = new BaseCallback<>(call);
        callback.handleResponse(context, new BaseCallback.ResponseListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo, String info) {
                // A null user info or a failure leaves the text views as the layout defines them.
                if (userInfo != null) {
                    mygoldCoin = userInfo.getGoldCoin();
                    wallet = userInfo.getWallet();
                    String walletText = df.format(wallet);

                    // Coins show the integer reward and balance as they are; cash shows both the
                    // reward and the wallet through the four-decimal format.
                    if (rewardType == 1) {
                        tvMoney.setText("" + goldCoin);
                        tvMoney2.setText("金币！");
                        tvMyMoney.setText("" + mygoldCoin);
                        tvMy1.setText("我的金币：");
                        tvMy2.setText("个");
                    } else {
                        String format = df.format(amount);
                        tvMoney.setText(format);
                        tvMoney2.setText("元");
                        tvMyMoney.setText(walletText);
                        tvMy1.setText("我的钱包：");
                        tvMy2.setText("元");
                    }
                }

            }

            @Override
            public void onFailure(String info) {

            }
        });

    }

    @OnClick({R.id.tv_coountdown, R.id.iv_double})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_coountdown:
                //关闭本界面
                AppLifeManager.getAppManager().finishActivity();
                break;
            case R.id.iv_double:
                // Video ad type 1102 is passed to the video screen, and 1101 is the request code
                // that onActivityResult checks before doubling.
                Intent intent = new Intent(context, VideoAdvertiseActivity.class);
                intent.putExtra("videoAdType", 1102);
                startActivityForResult(intent, 1101);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must hold: a cancelled video, or a result for another request, leaves the
        // reward as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1101) {
                doubleGlodCoin();
            }
        }
    }
    private void doubleGlodCoin() {
        AjaxParams params = new AjaxParams();
        // The task id from launch tells the server which reward to double; if the extra was
        // absent, null is put here.
        params.put("id", runningTaskId);
        ConcurrentHashMap<String, Object> urlParams = params.getUrlParams();
        Call<HttpBaseBean<ReWardTask>> call = RetrofitFactory.getInstance(context).getReWardTaskDouble(urlParams);
        BaseCallback<ReWardTask> callback = new BaseCallback<>(call);
        callback.handleResponse(context, new BaseCallback.ResponseListener<ReWardTask>() {
            @Override
            public void onSuccess(ReWardTask reWardTask, String info) {
                if (reWardTask != null) {
                    // Hiding the button on success keeps the same reward from being doubled a
                    // second time from this screen.
                    ivDouble.setVisibility(View.GONE);
                    // The plain string event lets other screens that subscribe to it reload their
                    // wallet and coin figures.
                    EventBus.getDefault().post("resh_wallet_coin_gold");
                    // The new reward shown comes from the server reply, but the fields keep the
                    // values from launch.
                    double doubledAmount = reWardTask.getAmount();
                    int doubledGoldCoin = reWardTask.getGoldCoin();
                    if (rewardType == 1) {
                        tvMoney.setText("" + doubledGoldCoin);
                        tvMoney2.setText("金币！");
                        // The balance lines add the launch reward once more to the balance loaded
                        // in initData(), as the doubling adds it on the server.
                        tvMyMoney.setText("" + (mygoldCoin + goldCoin));
                        tvMy1.setText("我的金币：");
                        tvMy2.setText("个");
                    } else {
                        String format = df.format(doubledAmount);
                        tvMoney.setText(format);
                        tvMoney2.setText("元");
                        // Example: a wallet of 1.5 and a launch amount of 0.3 gives 1.8, shown as
                        // "1.8000".
                        String walletText = df.format(wallet + amount);
                        tvMyMoney.setText(walletText);
                        tvMy1.setText("我的钱包：");
                        tvMy2.setText("元");
                    }
                }
            }

            @Override
            public void onFailure(String info) {
                // A failed doubling keeps the button visible, so the user can watch a video and
                // try again.
                showToast(info);
            }
        });
    }
    /**
     * 用户点击广告
     */
    private void bindZhuGeBannerAdClick() {        //广告点击
        JSONObject eventObject = new JSONObject();
        try {
            // Tags the click with the work-reward position so it can be told apart from banner
            // clicks tracked elsewhere.
            eventObject.put("位置", "打工奖励");
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "点击banner广告", eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
