/*
 * Shows the daily task screen: a seven-day sign-in counter with a progress bar, a list of reward
 * tasks loaded from the server, and a bottom banner ad. initViews registers with EventBus, shows
 * the cached sign-in count, builds the task adapter, requests today's sign-in and sets up the ad
 * helpers, while initData fetches the task list. Each task button either claims coins, starts a
 * video red-packet flow or posts an EventBus message. The video flow spans two methods:
 * getVideoRedpacket stores watchId and launches the video, and onActivityResult sends that id back
 * before showing the reward.
 */
package com.zalvolia.gdmouse.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.zalvolia.gdmouse.MainAppcation;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.advertisement_helper.TTAdManagerHolder;
import com.zalvolia.gdmouse.advertisement_helper.TTBannerAdUtil;
import com.zalvolia.gdmouse.advertisement_helper.TencentBannerAdUtil;
import com.zalvolia.gdmouse.base.BaseFragment;
import com.zalvolia.gdmouse.been.AdConfigInfo;
import com.zalvolia.gdmouse.been.SignIn;
import com.zalvolia.gdmouse.been.UserInfo;
import com.zalvolia.gdmouse.been.VideoRedPacket;
import com.zalvolia.gdmouse.been.Welfare;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.ui.mian.GlodCoinDialogActivity;
import com.zalvolia.gdmouse.ui.mian.RedpacketDialogActivity;
import com.zalvolia.gdmouse.ui.mian.VideoAdvertiseActivity;
import com.zalvolia.gdmouse.ui.task.InviteGetglodActivity;
import com.zalvolia.gdmouse.util.ActivityUtil;
import com.zalvolia.gdmouse.util.SPUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MainTaskFragment extends BaseFragment {
    /**
     * Log tag used by onResume.
     */
    private static final String TAG = "MainTaskFragment";
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_sigin_day)
    TextView tvSiginDay;
    @BindView(R.id.mSeekBar)
    SeekBar mSeekBar;
    private RecyclerAdapter<Welfare> adapter;
    private Context context;
    private int signInDays;
    /**
     * Set by getVideoRedpacket and read back in onActivityResult, so it links the video launch to
     * the later reward commit.
     */
    private String watchId;
    @BindView(R.id.express_container)
    FrameLayout mBannerContainer;//横幅
    private TTAdNative mTTAdNative;

    private TTBannerAdUtil adUtil;
    private TencentBannerAdUtil tencentAdUtil;
    /**
     * Tencent share of the banner roll, read from stored ad config in initTTSDKConfig; 0 until
     * then.
     */
    private int tencnetProportion;
    /**
     * The ad-SDK share of the roll; values above tencnetProportion up to tencnetProportion +
     * ttProportion pick that SDK.
     */
    private int ttProportion;
    /**
     * Ad slot code passed to loadBannerExpressAd; null when the stored config has no usable entry.
     */
    private String ttCode;
    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task;
    }

    /**
     * Reloads the banner only for the "resh_main_mine_ad_main_task" message, rolling again against
     * the proportions loaded in initTTSDKConfig.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshBannerAd(String msg) {
        if (msg.equals("resh_main_mine_ad_main_task")) {
            int random = ActivityUtil.getRandomNumber();
            if (random <= tencnetProportion) {
                tencentAdUtil.loadTencnetAd();
            } else if (random > tencnetProportion && random < tencnetProportion + ttProportion + 1) {
                adUtil.loadBannerExpressAd(context, "任务底部", ttCode, 700, 223, mTTAdNative, mBannerContainer);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initViews so the bus stops delivering banner refresh
        // messages to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews(View view) {
        context = getBaseActivity();
        EventBus.getDefault().register(this);
        // Shows the locally cached count at once (0 if never stored); toSignIn later overwrites it
        // with the server value.
        signInDays = SPUtils.getInt(context, "signin_days", 0);
        tvSiginDay.setText(signInDays + "");
        // The integer product is divided by a float, so 3 days gives 300 / 7f ≈ 42.86, set as 42,
        // and 7 days gives 100.
        double pro = signInDays * 100 / 7f;
        mSeekBar.setProgress((int) pro);
        // The bar only displays progress; disabling it stops the user from dragging it.
        mSeekBar.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new RecyclerAdapter<Welfare>(context, R.layout.item_task_list) {
            @Override
            protected void convert(RecyclerAdapterHelper helper, final Welfare item) {
                ImageView ivIcon = helper.getItemView().findViewById(R.id.iv_icon);
                String welfareIcon = item.getWelfareIcon();
                Glide.with(context).load(welfareIcon).into(ivIcon);
                helper.setText(R.id.tv_name, item.getWelfareName());
                helper.setText(R.id.tv_content, item.getWelfareDescription());
                // Maps the server redirect type to the button label; other values leave the label
                // untouched.
                final int type = item.getWelfareRedirectType();
                if (type == 0) {
                    helper.setText(R.id.tv_btn, "可领取");
                } else if (type == 1) {
                    helper.setText(R.id.tv_btn, "去观看");
                } else if (type == 2) {
                    helper.setText(R.id.tv_btn, "去打工");
                } else if (type == 3) {
                    helper.setText(R.id.tv_btn, "去签到");
                } else if (type == 4) {
                    helper.setText(R.id.tv_btn, "去邀请");
                }
                helper.setOnClickListener(R.id.tv_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 3 (sign-in) and unknown types have no click action here.
                        int type = item.getWelfareRedirectType();
                        if (type == 0) {
                            getEveryDayThreeCoin();
                        } else if (type == 1) {
                            getVideoRedpacket();
                        } else if (type == 2) {
                            // Another EventBus subscriber is expected to handle "to_work"; this
                            // fragment only posts it.
                            EventBus.getDefault().post("to_work");
                        } else if (type == 4) {
                            gotoActivity(InviteGetglodActivity.class);
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
        // Sign-in runs every time the views are set up; on success it shows the coin dialog and
        // refreshes the counter.
        toSignIn();
        initTTSDKConfig();
    }

    /**
     * First step of the video reward: gets a watchId from the server, then opens the video screen
     * for a result.
     */
    private void getVideoRedpacket() {
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<VideoRedPacket>> call = RetrofitFactory.getInstance(context).getVideoRedpacket(urlParams);
        BaseCallback<VideoRedPacket> baseCallback = new BaseCallback<>(call);
        baseCallback.handleResponse(context, new BaseCallback.ResponseListener<VideoRedPacket>() {
            @Override
            public void onSuccess(VideoRedPacket videoRedPacket, String info) {
                if (videoRedPacket != null) {
                    watchId = videoRedPacket.getWatchId();
                    Intent intent = new Intent(context, VideoAdvertiseActivity.class);
                    // 1101 is both the extra and the request code, and onActivityResult matches on
                    // the same 1101.
                    intent.putExtra("videoAdType", 1101);
                    startActivityForResult(intent, 1101);
                }
            }

            @Override
            public void onFailure(String info) {
                showToast(info);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed video returns no RESULT_OK, so no reward is committed and watchId
        // is kept as is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1101) {
                AjaxParams ajaxParams = new AjaxParams();
                // Commits the watchId saved by getVideoRedpacket; the server answers with the
                // reward amount.
                ajaxParams.put("watchId", watchId);
                ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
                Call<HttpBaseBean<Double>> call = RetrofitFactory.getInstance(context).commitVideoRedpacket(urlParams);
                BaseCallback<Double> baseCallback = new BaseCallback<>(call);
                baseCallback.handleResponse(context, new BaseCallback.ResponseListener<Double>() {
                    @Override
                    public void onSuccess(final Double rewardAmount, String info) {
                        AjaxParams ajaxParams = new AjaxParams();
                        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
                        Call<HttpBaseBean<UserInfo>> call = RetrofitFactory.getInstance(context).getUserInfo(urlParams);
                        BaseCallback<UserInfo> baseCallback = new BaseCallback<>(call);
                        baseCallback.handleResponse(context, new BaseCallback.ResponseListener<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo userInfo, String info) {
                                if (userInfo != null) {
                                    double wallet = userInfo.getWallet();

                                    Intent intent = new Intent(context, RedpacketDialogActivity.class);
                                    intent.putExtra("watchId", watchId);
                                    intent.putExtra("rewardAmount", rewardAmount);
                                    intent.putExtra("wallet", wallet);
                                    // The dialog is told that doubling this reward is not offered.
                                    intent.putExtra("doubleAllow", false);
                                    startActivity(intent);
                                    // Tells other screens to refresh their wallet and coin display
                                    // after the reward.
                                    EventBus.getDefault().post("resh_wallet_coin_gold");
                                    bindZhuGeVideoMain();
                                }
                            }

                            @Override
                            public void onFailure(String info) {
                                showToast(info);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String info) {
                        showToast(info);
                    }
                });
            }
        }
    }

    /**
     * Records a video ad view with the location property set to the task screen; only put can
     * throw JSONException.
     */
    private void bindZhuGeVideoMain() {
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("位置", "任务");
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "看视频广告", eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindZhuGegetEveryDayThreeCoin() {
        ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "三餐领金币");
    }

    /**
     * Claims the daily meal-time coins and shows the amount in the coin dialog.
     */
    private void getEveryDayThreeCoin() {
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<Integer>> call = RetrofitFactory.getInstance(context).getEveryDayCoin(urlParams);
        BaseCallback<Integer> baseCallback = new BaseCallback<>(call);
        baseCallback.handleResponse(context, new BaseCallback.ResponseListener<Integer>() {
            @Override
            public void onSuccess(Integer coinCount, String info) {
                if (coinCount != null) {
                    bindZhuGegetEveryDayThreeCoin();
                    // The dialog total is the cached coin count plus the new coins, e.g. 120
                    // cached + 10 gives 130; the cache itself is not updated here.
                    int myGlodCoin = SPUtils.getInt(context, "mygoldCoin", 0);
                    Intent intent = new Intent(context, GlodCoinDialogActivity.class);
                    intent.putExtra("coinCount", coinCount);
                    intent.putExtra("mygoldCoin", coinCount + myGlodCoin);
                    // REORDER_TO_FRONT brings an existing dialog instance in the task to the front
                    // instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    EventBus.getDefault().post("resh_wallet_coin_gold");
                }
            }

            @Override
            public void onFailure(String info) {
                showToast(info);
            }
        });
    }

    private void toSignIn() {
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<SignIn>> call = RetrofitFactory.getInstance(context).signIn(urlParams);
        BaseCallback<SignIn> baseCallback = new BaseCallback<>(call);
        baseCallback.handleResponse(context, new BaseCallback.ResponseListener<SignIn>() {
            @Override
            public void onSuccess(SignIn signIn, String info) {
                if (signIn != null) {
                    // This local shadows the field, so the field keeps the count read in
                    // initViews.
                    int signInDays = signIn.getSignInDays();
                    // Persisted so the next initViews shows the new count before the network
                    // answers.
                    SPUtils.putInt(context, "signin_days", signInDays);
                    tvSiginDay.setText(signInDays + "");
                    double pro = signInDays * 100 / 7f;
                    mSeekBar.setProgress((int) pro);
                    int goldCoin = signIn.getGoldCoin();
                    int myGlodCoin = SPUtils.getInt(context, "mygoldCoin", 0);
                    Intent intent = new Intent(context, GlodCoinDialogActivity.class);
                    intent.putExtra("coinCount", goldCoin);
                    intent.putExtra("mygoldCoin", goldCoin + myGlodCoin);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    EventBus.getDefault().post("resh_wallet_coin_gold");
                }
            }

            // A failed sign-in is ignored silently, unlike the other requests, which toast the
            // message.
            @Override
            public void onFailure(String info) {
            }
        });

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Uses the context assigned in initViews, so that method must already have run.
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<List<Welfare>>> call = RetrofitFactory.getInstance(context).getWelfareTask(urlParams);
        BaseCallback<List<Welfare>> baseCallback = new BaseCallback<>(call);
        baseCallback.handleResponse(context, new BaseCallback.ResponseListener<List<Welfare>>() {
            @Override
            public void onSuccess(List<Welfare> welfares, String info) {
                if (welfares != null) {
                    // The fetched tasks are handed to the adapter, whose convert binds each row
                    // and its button.
                    adapter.addAll(welfares);
                }
            }

            @Override
            public void onFailure(String info) {
                showToast(info);
            }
        });
    }
    /**
     * ----------------------------------
     * TTSDK相关配置
     * -----------------------------------
     */
    private void initTTSDKConfig() {
        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        // Asks the ad SDK manager to request any permissions it needs, if needed.
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        adUtil = new TTBannerAdUtil();
        tencentAdUtil = new TencentBannerAdUtil(context, mBannerContainer);
        // The second stored config entry holds this screen's banner settings, with advertisers
        // matched by position.
        List<AdConfigInfo> dataList = SPUtils.getDataList(context, "adconfig_info");
        // Without a second stored entry holding both advertisers, both proportions stay 0 and
        // ttCode stays null, so the roll's range alone decides whether any banner is tried.
        if (dataList.size() > 1 && dataList.get(1).getAdvertisers().size() > 1) {
            AdConfigInfo adConfigInfo = dataList.get(1);
            List<AdConfigInfo.AdvertisersEntity> advertisers = adConfigInfo.getAdvertisers();
            // Position 0 is treated as Tencent and position 1 as the other ad SDK, whose code
            // fills the banner slot.
            AdConfigInfo.AdvertisersEntity tencnetAdEntity = advertisers.get(0);
            tencnetProportion = tencnetAdEntity.getProportion();
            AdConfigInfo.AdvertisersEntity ttAdEntity = advertisers.get(1);
            ttProportion = ttAdEntity.getProportion();
            ttCode = ttAdEntity.getCode();
        }
        // A single roll at setup chooses the first banner source; later reloads come through
        // reFreshBannerAd.
        int random = ActivityUtil.getRandomNumber();
        if (random <= tencnetProportion) {
            tencentAdUtil.loadTencnetAd();
        } else if (random > tencnetProportion && random < tencnetProportion + ttProportion + 1) {
            // Requests a 700 × 223 express banner into the shared container, labelled with the
            // task-bottom location name.
            adUtil.loadBannerExpressAd(context, "任务底部", ttCode, 700, 223, mTTAdNative, mBannerContainer);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs each resume at error level with an empty message.
        Log.e(TAG, "onResume: ");
    }

}
