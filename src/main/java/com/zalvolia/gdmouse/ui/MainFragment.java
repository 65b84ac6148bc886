/*
 * Runs the home screen: a chain of requests loads the user profile, then the list of earning
 * users, then the level list, and that last step builds a pager of CoinPigFragment level pages.
 * Two countdowns, a one-hour red packet and a three-hour gold gift, store their absolute end times
 * through FileStreamUtil and restart from those stored times. When a countdown ends its button
 * becomes claimable, and a claim resets it. A five-slot user grid shows a two-hour countdown for
 * each user; these timers live in countDownTimerList and are cancelled whenever the list reloads.
 * EventBus events, activity results and ShareSDK WeChat callbacks all lead back into the same
 * refresh requests and the shared wallet, gold and mammon fields.
 */
package com.zalvolia.gdmouse.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.mob.tools.utils.UIHandler;
import com.pacific.adapter.Adapter;
import com.pacific.adapter.AdapterHelper;
import com.zalvolia.gdmouse.MainAppcation;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.adpter.CTPagerAdapter;
import com.zalvolia.gdmouse.advertisement_helper.TTAdManagerHolder;
import com.zalvolia.gdmouse.advertisement_helper.TTBannerAdUtil;
import com.zalvolia.gdmouse.advertisement_helper.TencentBannerAdUtil;
import com.zalvolia.gdmouse.base.BaseFragment;
import com.zalvolia.gdmouse.been.AdConfigInfo;
import com.zalvolia.gdmouse.been.CountdownRedbag;
import com.zalvolia.gdmouse.been.MakingUser;
import com.zalvolia.gdmouse.been.MyCoin;
import com.zalvolia.gdmouse.been.UserInfo;
import com.zalvolia.gdmouse.been.UserLevel;
import com.zalvolia.gdmouse.been.VideoRedPacket;
import com.zalvolia.gdmouse.been.WelcomeGold;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.ui.mian.CoinPigFragment;
import com.zalvolia.gdmouse.ui.mian.GlodCoinDialogActivity;
import com.zalvolia.gdmouse.ui.mian.MyTeamActivity;
import com.zalvolia.gdmouse.ui.mian.RedpacketDialogActivity;
import com.zalvolia.gdmouse.ui.mian.VideoAdvertiseActivity;
import com.zalvolia.gdmouse.ui.mian.WelcomeGoldDialogActivity;
import com.zalvolia.gdmouse.ui.mian.WithDrawActivity;
import com.zalvolia.gdmouse.ui.task.InvitedFriendActivity;
import com.zalvolia.gdmouse.util.ActivityUtil;
import com.zalvolia.gdmouse.util.DateUtils;
import com.zalvolia.gdmouse.util.FileStreamUtil;
import com.zalvolia.gdmouse.util.SPUtils;
import com.zalvolia.gdmouse.widget.CircleImageView;
import com.zalvolia.gdmouse.widget.NetstedGridView;
import com.zalvolia.gdmouse.widget.StrokeTextView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 主页页
 *
 */

public class MainFragment extends BaseFragment implements PlatformActionListener, Handler.Callback {

    /**
     * Value put in msg.what for every ShareSDK outcome forwarded to handleMessage; the outcome
     * itself travels in arg1.
     */
    private static final int MSG_ACTION_CCALLBACK = 1101;
    private static final String TAG = "MainFragment";

    private Context context;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_try_redpacket)
    TextView tvTryRedpacket;
    /**
     * Created once, in getLevelList. The level-up code in both user info refreshes reads pages
     * from it by level id minus one.
     */
    private CTPagerAdapter adapterPg;
    private FragmentTransaction fragmentTransaction;

    //红包
    @BindView(R.id.tv_red_packet)
    StrokeTextView tvRedPacket;
    /**
     * Length of one red packet period in milliseconds, one hour. initRedPacketTimerDown overwrites
     * it with the time still left, so getCountdownRedbag has to restore the full hour before it
     * starts a new period.
     */
    private long redpacketTime = 3600000;
    /**
     * Becomes true when the red packet countdown runs out, either when the timer finishes or when
     * startup finds the stored end time already passed. A successful claim clears it.
     * onViewClicked reads it to choose between claiming and showing the wait message.
     */
    private boolean isRedPacketClick = false;
    //金币
    @BindView(R.id.tv_get_glod)
    StrokeTextView tvGetGlod;
    /**
     * Three hours in milliseconds (10,800,000). Like redpacketTime, initGlodTimerDown replaces it
     * with the time remaining and getWelGold resets it.
     */
    private long glodTime = 3600000 * 3;
    /**
     * Set when the gold countdown ends or is found already past; getWelGold clears it after a
     * successful claim.
     */
    private boolean isGlodClick = false;

    private int coinCountDown = 0;
    /**
     * Absolute end of the current red packet period, on the DateUtils.getTimeStamp clock, and
     * mirrored in the endRedPacketTime file. A stored 0 tells initRedPacketTimerDown to start a
     * fresh period.
     */
    private long endRedPacketTime;
    /**
     * Absolute end of the current gold period, kept in the endGlodTime file under the same
     * 0-means-restart rule.
     */
    private long endGlodTime;

    @BindView(R.id.progressbar_level)
    ProgressBar progressbarLevel;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_user_glod)
    TextView tvUserGlod;
    @BindView(R.id.tv_coin_money)
    TextView tvCoinMoney;
    @BindView(R.id.tv_red_packet_money)
    TextView tvRedPacketMoney;
    /**
     * Local cash balance. Each user info response sets it, and each claimed reward adds to it
     * right away, so the label changes before the next refresh.
     */
    private double wallet;
    /**
     * Mammon count shown as "x" plus the number. useCoinGlod lowers it, a welcome gold claim
     * raises it, and the next user info response overwrites it.
     */
    private int mammons;
    @BindView(R.id.tv_glod_num)
    TextView tvGlodNum;
    @BindView(R.id.tv_make_money_speed)
    TextView tvMakeMoneySpeed;
    CountDownTimer redPacketCountDownTimer;
    private CountDownTimer glodCountDownTimer;
    @BindView(R.id.tv_woking)
    ImageView ivWorking;
    @BindView(R.id.rl_welcome_God)
    RelativeLayout rlWelcomeGod;

    @BindView(R.id.mNetstedGridView)
    NetstedGridView mNetstedGridView;
    /**
     * Grid adapter over MakingUser items. A null item is drawn as an invite slot. Position 0 falls
     * back to the login avatar and, with no avatar, starts WeChat binding on click.
     */
    private Adapter<MakingUser> adapterUser;

    //广告
    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;
    /**
     * Gold coin total from the latest user info. It is also written to SPUtils under mygoldCoin,
     * and the refresh paths write it to a file under the same key.
     */
    private int goldCoin;
    /**
     * One-based id of the level whose page the pager shows, so level 1 is pager item 0.
     * getUserInfo sets it; the refresh handlers raise it only when the server reports a higher
     * level above 1.
     */
    private int levelIndexId;
    private Timer timer;
    /**
     * Level id from the latest refresh response; compared against levelIndexId to detect a
     * level-up.
     */
    private int levelNewId;
    /**
     * Id from getVideoRedpacket that onActivityResult sends back with the commit call, so it has
     * to be set before the video screen returns.
     */
    private String watchId;
    private String nickname;
    private String avatar;
    /**
     * False until getLevelList builds the pager. It decides whether a list fetch builds the pager
     * or only updates the user count on the pages that exist.
     */
    private boolean isGetMakingUser = false;
    /**
     * Wallet formatted to four decimals, passed to the withdraw screen.
     */
    private String redPackMoney = "";
    @BindView(R.id.tv_video_redpacket)
    TextView tvVideoRedpacket;
    @BindView(R.id.iv_my_team)
    ImageView ivMyTeam;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    private TTBannerAdUtil adUtil;
    Unbinder unbinder;
    Unbinder unbinder1;
    Unbinder unbinder2;
    Unbinder unbinder3;

    //计时器数组
    List<CountDownTimer> countDownTimerList = new ArrayList<>();
    /**
     * Level pages in level order, so the index is the level id minus one. getLevelList fills it
     * once; later it is read to push user counts to every page.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    private TencentBannerAdUtil tencentAdUtil;
    //腾讯广告加载
    private String tencentCode;
    /**
     * Upper bound of the Tencent band in the random ad draw; ttProportion is stacked on top of it.
     * Both stay 0 when the saved config lacks this page's entry.
     */
    private int tencnetProportion;
    private int ttProportion;
    private String ttCode;

    private TTAdNative mTTAdNative;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * Handles plain String events on the main thread. Four strings trigger work: wallet/coin
     * refresh, video red packet, banner ad reload and grid reload. Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshData(String msg) {
        if (msg.equals("resh_wallet_coin_gold")) { //用户信息刷新，金币，现金等
            AjaxParams ajaxParams = new AjaxParams();
            ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
            Call<HttpBaseBean<UserInfo>> call = RetrofitFactory.getInstance(context).getUserInfo(urlParams);
            new BaseCallback<UserInfo>(call).handleResponse(context, new BaseCallback.ResponseListener<UserInfo>() {
                @Override
                public void onSuccess(UserInfo data, String msg) {
                    if (data != null) {
                        String levelName = data.getLevelName();
                        // Integer.parseInt throws NumberFormatException if the level id is not
                        // numeric text.
                        levelNewId = Integer.parseInt(data.getLevelId());
                        // A level-up updates two pages. For example, with levelIndexId 2 and a
                        // response of level 3, items 2 and 1 both get ChangePosition(3) and the
                        // pager moves to item 2. A response at or below the known level leaves the
                        // pager as it is.
                        if (levelNewId > 1 && levelNewId > levelIndexId) {
                            levelIndexId = levelNewId;
                            CoinPigFragment fragmentNew = (CoinPigFragment) adapterPg.getItem(levelNewId - 1);
                            CoinPigFragment fragmentLastNew = (CoinPigFragment) adapterPg.getItem(levelNewId - 2);
                            fragmentNew.ChangePosition(levelNewId);
                            fragmentLastNew.ChangePosition(levelNewId);
                            mViewPager.setCurrentItem(levelNewId - 1);
                        }

                        tvClass.setText(levelName);
                        // The progress value is a fraction scaled by 100. For example, 0.4567
                        // becomes 45.67, shown as "45.7%", and the bar gets (int) 45.67 = 45. The
                        // wallet pattern always keeps four decimals, so 1.5 shows as "1.5000元".
                        DecimalFormat df2 = new DecimalFormat("#0.0");
                        DecimalFormat df2wallet = new DecimalFormat("#0.0000");
                        double upgradeProgress = data.getUpgradeProgress() * 100;
                        if (tvProgress != null)
                            tvProgress.setText(df2.format(upgradeProgress) + "%");
                        progressbarLevel.setProgress((int) upgradeProgress);

                        goldCoin = data.getGoldCoin();

                        // The total is written to both SPUtils and a file under the same key, so
                        // readers of either store get the new value.
                        SPUtils.putInt(context, "mygoldCoin", goldCoin);
                        FileStreamUtil.write(context, "mygoldCoin", "" + goldCoin);
                        tvCoinMoney.setText("" + goldCoin);
                        wallet = data.getWallet();
                        String wallet_format = df2wallet.format(wallet);
                        tvRedPacketMoney.setText(wallet_format + "元");
                        redPackMoney = wallet_format;
                        mammons = data.getMammons();
                        tvGlodNum.setText("x" + mammons);

                    }
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        } else if (msg.equals("red_redpacket")) { //领取视频广告红包
            getVideoRedpacket();
        } else if (msg.equals("resh_main_mine_ad_main")) { //首页广告加载
            // Banner choice by stacked bands. For example, with tencnetProportion 30 and
            // ttProportion 70, a draw of 30 or less loads the Tencent helper, a draw of 31 to 100
            // loads TTBannerAdUtil, and a draw above 100 loads nothing.
            int random = ActivityUtil.getRandomNumber();
            if (random < tencnetProportion || random == tencnetProportion) {
                //加载腾讯第三方广告
                tencentAdUtil.loadTencnetAd();
            } else if (random > tencnetProportion && random < (tencnetProportion + ttProportion + 1)) {
                //加载字节第三方广告
                adUtil.loadBannerExpressAd(context, "首页底部", ttCode, 700, 223, mTTAdNative, mBannerContainer);
            }
        } else if (msg.equals("resh_main_wechat_info")) { //微信绑定成功，头像列表数据重新全部刷新
            getMakingMoneyUserList();
        }

    }

    /**
     * A MyCoin event first refreshes user info, then opens GlodCoinDialogActivity. The dialog gets
     * the coin count, amount, log id and doubling flag from the event, plus the fresh gold total
     * and wallet. A null event does nothing, and a failed request shows the server message and
     * opens no dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reReshCoin(MyCoin myCoin) { //解锁金豆重新刷新弹框
        if (myCoin != null) {
            int coinCount = myCoin.getCoinCount();
            double amount = myCoin.getAmount();
            String logId = myCoin.getLogId();
            boolean doubleAllow = myCoin.isDoubleAllow();
            AjaxParams ajaxParams = new AjaxParams();
            ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
            Call<HttpBaseBean<UserInfo>> call = RetrofitFactory.getInstance(context).getUserInfo(urlParams);
            new BaseCallback<UserInfo>(call).handleResponse(context, new BaseCallback.ResponseListener<UserInfo>() {
                @Override
                public void onSuccess(UserInfo data, String msg) {
                    if (data != null) {
                        DecimalFormat df2wallet = new DecimalFormat("#0.0000");
                        wallet = data.getWallet();
                        String wallet_format = df2wallet.format(wallet);
                        tvRedPacketMoney.setText(wallet_format + "元");
                        redPackMoney = wallet_format;
                        String levelName = data.getLevelName();
                        levelNewId = Integer.parseInt(data.getLevelId());
                        if (levelNewId > 1 && levelNewId > levelIndexId) {
                            levelIndexId = levelNewId;
                            CoinPigFragment fragmentNew = (CoinPigFragment) adapterPg.getItem(levelNewId - 1);
                            CoinPigFragment fragmentLastNew = (CoinPigFragment) adapterPg.getItem(levelNewId - 2);
                            fragmentNew.ChangePosition(levelNewId);
                            fragmentLastNew.ChangePosition(levelNewId);
                            mViewPager.setCurrentItem(levelNewId - 1);
                        }
                        if (tvClass != null)
                            tvClass.setText(levelName);
                        DecimalFormat df2 = new DecimalFormat("#0.0");
                        double upgradeProgress = data.getUpgradeProgress() * 100;
                        if (tvProgress != null)
                            tvProgress.setText(df2.format(upgradeProgress) + "%");
                        progressbarLevel.setProgress((int) upgradeProgress);
                        goldCoin = data.getGoldCoin();
                        SPUtils.putInt(context, "mygoldCoin", goldCoin);
                        FileStreamUtil.write(context, "mygoldCoin", "" + goldCoin);
                        tvCoinMoney.setText("" + goldCoin);
                        Intent intent = new Intent(context, GlodCoinDialogActivity.class);
                        intent.putExtra("coinCount", coinCount);
                        intent.putExtra("mygoldCoin", goldCoin);
                        intent.putExtra("amount", amount);
                        intent.putExtra("wallet", wallet);
                        intent.putExtra("logId", logId);
                        intent.putExtra("doubleAllow", doubleAllow);
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings a dialog activity already in the
                        // task to the front instead of stacking another copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    showToast(msg);
                }
            });
        }
    }

    @Override
    protected void initViews(View rootView) {
        // The context is set first because every init step below and every later request uses it.
        context = getBaseActivity();
        // Paired with the unregister in onDestroy. Without it, reFreshData and reReshCoin would
        // never receive events.
        EventBus.getDefault().register(this);
        // The grid and its five placeholder slots must exist before the user list arrives, because
        // the list handler writes into slots by index.
        initUserGridView();
        initTTSDKConfig();
        initGlodTimerDown();
        initRedPacketTimerDown();
        // Starts the floating animation on the main layout as soon as its views are set up, with a
        // 500 ms delay.
        floatAnim(llMain, 500);

    }

    //首页上下悬浮动画
    @SuppressLint("WrongConstant")
    private void floatAnim(View target, int startDelay) {
        List<Animator> animators = new ArrayList<>();
        // Moves the view from -10 to 10 and back to -10 pixels of translationY over 2000 ms.
        // Because the path ends where it starts, each repeat joins the last one without a jump.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", -10f, 10f, -10f);
        translationY.setDuration(2000);
        translationY.setRepeatCount(ObjectAnimator.INFINITE);
        translationY.setRepeatMode(-1);
        translationY.start();
        animators.add(translationY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setStartDelay(startDelay);
        animatorSet.start();
    }

    private void initUserGridView() {
        // Binds one grid cell. A non-null item shows its nickname and avatar; a null item shows
        // the invite label and picture. The click listener is attached on every bind, so it always
        // sees the item currently in that slot.
        adapterUser = new Adapter<MakingUser>(context, R.layout.item_main_user) {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            protected void convert(AdapterHelper helper, MakingUser item) {
                CircleImageView ivIcon = helper.getItemView().findViewById(R.id.iv_icon);
                TextView tvName = helper.getItemView().findViewById(R.id.tv_name);
                if (item != null) {
                    String nickname = item.getNickname();
                    tvName.setText(nickname);
                    tvName.setBackground(null);
                    //领取红包时间+2小时，与手机当前时间戳比较
                    long usedAt = Long.parseLong(item.getUsedAt());
                    long timeStamp = DateUtils.getTimeStamp();
                    long countdownTime = 2 * 3600 * 1000;
                    long time = countdownTime + usedAt - timeStamp;
                    // Position 0 only chooses the avatar, using avatar_login as the fallback, and
                    // never starts a countdown.
                    if (helper.getPosition() == 0) {
                        String mAvatar = item.getAvatar();
                        if (mAvatar == null || TextUtils.isEmpty(mAvatar)) {
                            ivIcon.setImageResource(R.mipmap.avatar_login);
                        } else {
                            Glide.with(context).load(mAvatar).into(ivIcon);
                        }
                    } else {
                        //绑定倒计时
                        String usedId = item.getUsedId();
                        String mAvatar = item.getAvatar();
                        if (mAvatar == null || TextUtils.isEmpty(mAvatar)) {
                            ivIcon.setImageResource(R.mipmap.wealth_god_circle2);
                        } else {
                            Glide.with(context).load(mAvatar).into(ivIcon);
                        }
                        // A timer starts only for a slot with a usedId whose two hours have not
                        // yet passed. Each bind that meets this condition creates one more timer
                        // in countDownTimerList.
                        if (!TextUtils.isEmpty(usedId) && time > 0) {
                            tvName.setBackground(null);
                            tvName.setTextColor(getResources().getColor(R.color.red_circle));
                            createMakingMoneyDownTimer(time, tvName);
                        }
                    }
                } else {
                    // An empty slot becomes an invite button. Clicking it opens
                    // InvitedFriendActivity.
                    tvName.setText("去邀请");
                    tvName.setTextColor(getResources().getColor(R.color.color_text_main));
                    tvName.setBackgroundResource(R.drawable.shape_orange_bg);
                    ivIcon.setImageResource(R.mipmap.avatar_wealth_god);
                }
                //Item点击事件
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item != null) {
                            String avatar = item.getAvatar();
                            // Only slot 0 with no avatar starts WeChat authorization. Clicking a
                            // filled slot with an avatar does nothing.
                            if (helper.getPosition() == 0 && TextUtils.isEmpty(avatar)) { //首个绑定微信，唤起微信
                                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                                weChat.setPlatformActionListener(MainFragment.this);
                                weChat.SSOSetting(false);
                                authorize(weChat);
                            }
                        } else { //去邀请好友
                            gotoActivity(InvitedFriendActivity.class);
                        }
                    }
                });
            }
        };
        mNetstedGridView.setAdapter(adapterUser);
        // Five nulls fill the grid with invite slots until a user list arrives. A list shorter
        // than five replaces only its own indices, so the rest of the slots stay as they were.
        adapterUser.add(null);
        adapterUser.add(null);
        adapterUser.add(null);
        adapterUser.add(null);
        adapterUser.add(null);
    }

    //开启赚钱中绑定时间关联
    private void createMakingMoneyDownTimer(long countdownTime, TextView tvName) {
        // Ticks every second to show the time left as HH:MM:SS in the given cell. The timer is
        // kept in countDownTimerList so a list reload or onDestroy can cancel it.
        CountDownTimer rowCountDownTimer = new CountDownTimer(countdownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining ms into days, hours, minutes and seconds, then pads each
                // below 10 with a zero. For example, 3,725,000 ms is 0 days, 1 h, 2 min and 5 s,
                // shown as "01:02:05". Whole days are dropped from the display.
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                long min = ((millisUntilFinished - day * (24 * 60 * 60 * 1000)) - hour * (60 * 60 * 1000)) / (60 * 1000);
                long s = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - min * (60 * 1000)) / 1000;

                String strHour = "" + hour;
                String strMin = "" + min;
                String strS = "" + s;
                if (hour < 10) {
                    strHour = "0" + hour;
                }
                if (min < 10) {
                    strMin = "0" + min;

                }
                if (s < 10) {
                    strS = "0" + s;
                }
                Log.e(TAG, "onTick: " + s + "s");
                if (tvName != null)
                    tvName.setText(strHour + ":" + strMin + ":" + strS);
            }

            @Override
            public void onFinish() {
                // When any single cell's timer ends, every slot is reset to the invite state and
                // the whole list is fetched again. The fetch then cancels the other running cell
                // timers before it fills the slots.
                for (int i = 0; i < adapterUser.getSize(); i++) {
                    adapterUser.replaceAt(i, null);
                }
                getMakingMoneyUserList();
            }
        };
        countDownTimerList.add(rowCountDownTimer);
        rowCountDownTimer.start();

    }

    //微信授权方法
    private void authorize(Platform plat) {
        // Drops any existing valid authorization so that showUser runs a fresh authorization. The
        // result arrives through the PlatformActionListener methods below.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.showUser(null);
    }

    private ProgressDialog progressDialog;

    //开启圆形加载动画
    public void showProgressDialog(String text) {
        // Each call creates a new dialog, and hideProgressDialog dismisses only the most recent
        // one.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    //消失圆形加载动画
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // ShareSDK results are forwarded through UIHandler to handleMessage. arg1 carries the
        // outcome (1 complete, 2 error, 3 cancel), arg2 the action, and obj the Platform.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // For errors, obj carries the Throwable instead of the Platform, so handleMessage must not
        // cast it in case 2.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Closes any loading dialog whatever the outcome, then branches on the arg1 code set by
        // the three listener methods. Only the success case reads the stored WeChat fields.
        hideProgressDialog();
        switch (msg.arg1) {
            case 1: { //授权登陆成功
                Toast.makeText(context, "授权登陆成功", Toast.LENGTH_SHORT).show();
                Platform platform = (Platform) msg.obj;
                platform.getDb().getToken(); //获取授权token
                String wechatOpenId = platform.getDb().getUserId();//微信唯一ID
                String nickname = platform.getDb().getUserName(); //微信昵称
                String wechatAvatar = platform.getDb().getUserIcon(); //微信头像
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                // The union id is read by the "unionid" key from the WeChat platform's stored
                // data, not through a typed getter.
                String wechatUnionId = weChat.getDb().get("unionid");
                // Binding is sent only when an open id came back; otherwise the user sees the
                // success toast and nothing is sent.
                if (wechatOpenId != null) {
                    bindWeChat(nickname, "", wechatAvatar, wechatUnionId, wechatOpenId);
                }
            }
            break;
            case 2: { //授权登陆失败
                Toast.makeText(context, "授权登陆失败", Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: { //授权登陆取消
                Toast.makeText(context, "授权登陆取消", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Returns false for every message, reporting it as not handled.
        return false;
    }

    //绑定微信信息
    private void bindWeChat(String nickname, String wechatName, String wechatAvatar, String wechatUnionId, String wechatOpenId) {
        // Sends the WeChat profile with an empty wechatName. On success it reloads the user list
        // into the grid, without updating the speed label or the level pages.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("nickname", nickname);
        ajaxParams.put("wechatName", wechatName);
        ajaxParams.put("wechatAvatar", wechatAvatar);
        ajaxParams.put("wechatUnionId", wechatUnionId);
        ajaxParams.put("wechatOpenId", wechatOpenId);
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<Object>> call = RetrofitFactory.getInstance(context).bindWeChat(urlParams);
        new BaseCallback<Object>(call).handleResponse(context, new BaseCallback.ResponseListener<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                showToast(msg);
                //重新设置头像列表
                AjaxParams ajaxParams = new AjaxParams();
                ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
                Call<HttpBaseBean<List<MakingUser>>> call = RetrofitFactory.getInstance(context).getMakingMoneyUserList(urlParams);
                new BaseCallback<List<MakingUser>>(call).handleResponse(context, new BaseCallback.ResponseListener<List<MakingUser>>() {
                    @Override
                    public void onSuccess(List<MakingUser> data, String msg) {
                        // Running cell timers are cancelled before the slots are refilled, because
                        // rebinding starts new timers for still-valid users.
                        if (data != null) {
                            //注消所有count并移除count
                            for (int i = 0; i < countDownTimerList.size(); i++) {
                                CountDownTimer countDownTimer = countDownTimerList.get(i);
                                countDownTimer.cancel();
                            }
                            countDownTimerList.clear();
                            for (int i = 0; i < data.size(); i++) {
                                adapterUser.replaceAt(i, data.get(i));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }


    //初始化红包倒计时
    private void initRedPacketTimerDown() {
        // Restores or starts the red packet period. For example, with now = 9,000,000 and a stored
        // end of 10,000,000, redpacketTime becomes 1,000,000 ms and the timer runs about 16 min 40
        // s. A stored 0 starts a new hour ending at now + 3,600,000.
        long timeStamp = DateUtils.getTimeStamp();
        String endTime = FileStreamUtil.read(context, "endRedPacketTime");
        // A missing file is treated the same as a stored 0. Text that is not a number makes
        // parseLong throw.
        if (endTime == null) {
            endTime = "0";
        }
        endRedPacketTime = Long.parseLong(endTime);
        if (endRedPacketTime == 0) {
            endRedPacketTime = redpacketTime + timeStamp;
            FileStreamUtil.write(context, "endRedPacketTime", "" + endRedPacketTime);
            createRedPacketCountDownTimer();
        } else {
            redpacketTime = endRedPacketTime - timeStamp;
            if (redpacketTime > 0) {
                createRedPacketCountDownTimer();
            } else {
                // The end time has passed, so the button becomes claimable without starting a
                // timer.
                isRedPacketClick = true;
                tvRedPacket.setText("可领取");
            }
        }

    }

    //初始化金币倒计时
    private void initGlodTimerDown() {
        // Same rules as initRedPacketTimerDown, applied to the three-hour gold period and the
        // endGlodTime file.
        long timeStamp = DateUtils.getTimeStamp();
        String endTime = FileStreamUtil.read(context, "endGlodTime");
        if (endTime == null) {
            endTime = "0";
        }
        endGlodTime = Long.parseLong(endTime);
        if (endGlodTime == 0) {
            endGlodTime = glodTime + timeStamp;
            FileStreamUtil.write(context, "endGlodTime", "" + endGlodTime);
            createGlodCountDownTimer();
        } else {
            glodTime = endGlodTime - timeStamp;
            if (glodTime > 0) {
                createGlodCountDownTimer();
            } else {
                isGlodClick = true;
                tvGetGlod.setText("可领取");
            }
        }
    }

    private void createRedPacketCountDownTimer() {
        // The timer length is taken from redpacketTime, so the caller must first set it to either
        // the full hour or the time remaining.
        redPacketCountDownTimer = new CountDownTimer(redpacketTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                long min = ((millisUntilFinished - day * (24 * 60 * 60 * 1000)) - hour * (60 * 60 * 1000)) / (60 * 1000);
                long s = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - min * (60 * 1000)) / 1000;

                String strHour = "" + hour;
                String strMin = "" + min;
                String strS = "" + s;
                if (hour < 10) {
                    strHour = "0" + hour;
                }
                if (min < 10) {
                    strMin = "0" + min;

                }
                if (s < 10) {
                    strS = "0" + s;
                }
                Log.e(TAG, "onTick: " + s + "s");
                // The view is null-checked because a tick can arrive while the view is unbound.
                if (tvRedPacket != null) tvRedPacket.setText(strHour + ":" + strMin + ":" + strS);
            }

            @Override
            public void onFinish() {
                // Enables the claim branch in onViewClicked and replaces the time with the
                // claimable label.
                isRedPacketClick = true;
                if (tvRedPacket != null) tvRedPacket.setText("可领取");
            }
        };
        redPacketCountDownTimer.start();
    }

    private void createGlodCountDownTimer() {
        // The timer length is taken from glodTime; ticks and finish mirror the red packet timer,
        // but drive tvGetGlod and isGlodClick.
        glodCountDownTimer = new CountDownTimer(glodTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                long min = ((millisUntilFinished - day * (24 * 60 * 60 * 1000)) - hour * (60 * 60 * 1000)) / (60 * 1000);
                long s = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - min * (60 * 1000)) / 1000;

                String strHour = "" + hour;
                String strMin = "" + min;
                String strS = "" + s;
                if (hour < 10) {
                    strHour = "0" + hour;
                }
                if (min < 10) {
                    strMin = "0" + min;
                }
                if (s < 10) {
                    strS = "0" + s;
                }
                Log.e(TAG, "onTick: " + s + "s");
                if (tvGetGlod != null)
                    tvGetGlod.setText(strHour + ":" + strMin + ":" + strS);
            }

            @Override
            public void onFinish() {
                isGlodClick = true;
                if (tvGetGlod != null)
                    tvGetGlod.setText("可领取");
            }
        };
        glodCountDownTimer.start();
    }

    //获取广告配置文件后请求广告位
    private void initTTSDKConfig() {
        // Prepares both banner helpers. The config is read from SPUtils under adconfig_info, then
        // a random draw chooses which helper loads into mBannerContainer.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        adUtil = new TTBannerAdUtil();
        tencentAdUtil = new TencentBannerAdUtil(context, mBannerContainer);
        List<AdConfigInfo> dataList = SPUtils.getDataList(context, "adconfig_info");
        if (dataList.size() > 1 && dataList.get(1).getAdvertisers().size() > 1) {
            // The second config entry holds this page's advertisers. Index 0 supplies the Tencent
            // proportion and code, and index 1 the ByteDance ones. Without that entry and both
            // advertisers, the proportions stay 0 and the codes stay null.
            AdConfigInfo info = dataList.get(1);
            List<AdConfigInfo.AdvertisersEntity> advertisers = info.getAdvertisers();
            AdConfigInfo.AdvertisersEntity tencnetAd = advertisers.get(0);
            tencnetProportion = tencnetAd.getProportion();
            tencentCode = tencnetAd.getCode();

            AdConfigInfo.AdvertisersEntity ttAd = advertisers.get(1);
            ttProportion = ttAd.getProportion();
            ttCode = ttAd.getCode();

        }
        // With no config, both proportions are 0. Only a draw of 0 or less then loads the Tencent
        // helper, and no draw reaches TTBannerAdUtil.
        int random = ActivityUtil.getRandomNumber();
        if (random < tencnetProportion || random == tencnetProportion) {
            //加载腾讯第三方广告
            tencentAdUtil.loadTencnetAd();
        } else if (random > tencnetProportion && random < (tencnetProportion + ttProportion + 1)) {
            //加载字节第三方广告
            adUtil.loadBannerExpressAd(context, "首页底部", ttCode, 700, 223, mTTAdNative, mBannerContainer);
        }
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Starts the load chain: getUserInfo sets levelIndexId, calls getMakingMoneyUserList, and
        // the first successful list calls getLevelList to build the pager.
        getUserInfo();
    }

    //获取等级列表
    private void getLevelList(List<MakingUser> makingUsers) {
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<List<UserLevel>>> call = RetrofitFactory.getInstance(context).getUserLevel(urlParams);
        new BaseCallback<List<UserLevel>>(call).handleResponse(context, new BaseCallback.ResponseListener<List<UserLevel>>() {
            @Override
            public void onSuccess(List<UserLevel> data, String msg) {
                if (data != null) {

                    // Keeps every level page attached when it is off screen, so the later casts
                    // and method calls on adapterPg and fragments reach live pages.
                    mViewPager.setOffscreenPageLimit(data.size());
                    for (int i = 0; i < data.size(); i++) {
                        UserLevel userLevel = data.get(i);
                        // Each page is built with its own level, the current level id and the
                        // number of earning users.
                        fragments.add(CoinPigFragment.getInstance(userLevel, levelIndexId, makingUsers.size()));
                        titles.add("55");
                    }
                    adapterPg = new CTPagerAdapter(getChildFragmentManager(), titles, fragments);
                    mViewPager.setAdapter(adapterPg);
                    // Level ids start at 1, so level 1 opens item 0.
                    mViewPager.setCurrentItem(levelIndexId - 1);
                    // Marks the pager as built, so later list fetches only push the user count to
                    // existing pages.
                    isGetMakingUser = true;
                    //获取赚钱中头像更新猪头上的数量
                    int glodNum = makingUsers.size();
                    // Sends the earning-user count to the page of the current level.
                    CoinPigFragment fragment = (CoinPigFragment) adapterPg.getItem(levelIndexId - 1);
                    fragment.ChangeGlodNum(glodNum);
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });

    }

    //获取用户信息
    private void getUserInfo() {
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<UserInfo>> call = RetrofitFactory.getInstance(context).getUserInfo(urlParams);
        new BaseCallback<UserInfo>(call).handleResponse(context, new BaseCallback.ResponseListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data, String msg) {
                if (data != null) {
                    // Avatar and nickname are kept for the withdraw screen.
                    avatar = data.getAvatar();
                    nickname = data.getNickname();
                    //取出邀请码
                    String inviteCode = data.getInviteCode();
                    // The invite code and sign-in day count are stored in SPUtils for other
                    // screens.
                    SPUtils.putString(context, "invite_code", inviteCode);
                    int signInDays = data.getSignInDays();
                    boolean isSignIn = data.isSignIn();
                    SPUtils.putInt(context, "signin_days", signInDays);
                    mammons = data.getMammons();
                    if (tvGetGlod != null)
                        tvGlodNum.setText("x" + mammons);
                    String levelName = data.getLevelName();
                    // levelIndexId must be set before the user list request below, because the
                    // pager build in getLevelList opens the page at this level.
                    levelIndexId = Integer.parseInt(data.getLevelId());
                    if (tvClass != null)
                        tvClass.setText(levelName);
                    DecimalFormat df2 = new DecimalFormat("#0.0");
                    DecimalFormat df2wallet = new DecimalFormat("#0.0000");
                    double upgradeProgress = data.getUpgradeProgress() * 100;
                    if (tvProgress != null)
                        tvProgress.setText(df2.format(upgradeProgress) + "%");
                    progressbarLevel.setProgress((int) upgradeProgress);
                    goldCoin = data.getGoldCoin();
                    SPUtils.putInt(context, "mygoldCoin", goldCoin);
                    if (tvCoinMoney != null)
                        tvCoinMoney.setText("" + goldCoin);
                    wallet = data.getWallet();
                    redPackMoney = df2wallet.format(wallet);
                    if (tvRedPacketMoney != null)
                        tvRedPacketMoney.setText(redPackMoney + "元");

                    //获取头像与赚钱列表
                    getMakingMoneyUserList();

                    // Registers the user id as the push alias once the profile has arrived.
                    setTagAndAlias(data.getUserId());

                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });

    }

    //值传递的是当前用户的id
    private void setTagAndAlias(String alias) {
        Log.e("setTagAndAliasUID", "setTagAndAlias: " + alias);
        // No tags are sent (null); the result is reported to mAliasCallback.
        JPushInterface.setAliasAndTags(context, alias, null, mAliasCallback);
    }

    /**
     * Only logs the alias outcome: code 0 is success, 6002 is a timeout, and any other code is
     * logged with its number. Nothing retries.
     */
    public final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int errorCode, String alias, Set<String> tags) {
            String logs;
            switch (errorCode) {
                case 0:
                    logs = "Set tag and alias success极光推送别名设置成功";
                    Log.e("gotResult", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试";
                    Log.e("gotResult", logs);
                    break;
                default:
                    logs = "极光推送设置失败，Failed with errorCode = " + errorCode;
                    Log.e("gotResult", logs);
                    break;
            }
        }
    };

    //获取头像与赚钱列表
    private void getMakingMoneyUserList() {
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<List<MakingUser>>> call = RetrofitFactory.getInstance(context).getMakingMoneyUserList(urlParams);
        // On success, cancels all cell timers, writes the list into the grid slots by index, and
        // shows the speed as the list size (3 users gives "赚钱速度3倍"). It then builds the pager or
        // updates the user count on its pages.
        new BaseCallback<List<MakingUser>>(call).handleResponse(context, new BaseCallback.ResponseListener<List<MakingUser>>() {
            @Override
            public void onSuccess(List<MakingUser> data, String msg) {
                if (data != null) {
                    //注消所有count并移除count
                    for (int i = 0; i < countDownTimerList.size(); i++) {
                        CountDownTimer countDownTimer = countDownTimerList.get(i);
                        countDownTimer.cancel();
                    }
                    countDownTimerList.clear();
                    for (int i = 0; i < data.size(); i++) {
                        adapterUser.replaceAt(i, data.get(i));
                    }
                    tvMakeMoneySpeed.setText("赚钱速度" + data.size() + "倍");
                }
                // The level pager is built only once, by the first successful list fetch, which
                // calls getLevelList with the users. Later fetches push the user count to every
                // level page, so a page reached by a level-up earns at the same speed. A list that
                // did not come counts as no earning users.
                if (data == null) data = new ArrayList<>();
                if (!isGetMakingUser) {
                    getLevelList(data);
                } else {
                    int glodNum = data.size();
                    for (Fragment fragment : fragments)
                        ((CoinPigFragment) fragment).ChangeGlodNum(glodNum);
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * A single click handler for the home buttons. Claim buttons check their countdown flag first,
     * so a click before the time is up shows how long is left and records the attempt for
     * analytics.
     */
    @OnClick({R.id.tv_exchange, R.id.tv_user_glod, R.id.tv_woking, R.id.ll_red_packet, R.id.rl_welcome_God, R.id.tv_withdraw, R.id.tv_try_redpacket, R.id.tv_video_redpacket, R.id.iv_my_team})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_exchange:
                // The exchange and work buttons only post a string event; another subscriber
                // handles it.
                EventBus.getDefault().post("to_exchange");
                break;
            case R.id.tv_user_glod: //使用金币
                // Request code 1102 returns to onActivityResult, which calls useCoinGlod on
                // RESULT_OK.
                gotoActivity(MakeSureUseGlodActivity.class, 1102);
                break;
            case R.id.tv_woking: //打工
                EventBus.getDefault().post("to_work");
                break;
            case R.id.ll_red_packet: //领取倒计时红包
                // When claimable, the claim request is sent and the analytics event is recorded as
                // claimable, even before the server answers.
                if (isRedPacketClick) {//倒计时结束点击领取

                    getCountdownRedbag();

                    //绑定
                    bindZhuGetRedPacket(true);

                } else {
                    long timeStamp = DateUtils.getTimeStamp();
                    Intent intent = new Intent(context, NotEnoughActivity.class);
                    // Seconds remaining, rounded down by integer division. For example, an end
                    // 125,900 ms away shows 125.
                    long countdownTime = (endRedPacketTime - timeStamp) / 1000;
                    String content = "时间未到，剩余【" + countdownTime + "】秒，请稍后再来！";
                    intent.putExtra("content", content);
                    startActivity(intent);
                    //绑定
                    bindZhuGetRedPacket(false);
                }
                break;
            case R.id.rl_welcome_God: //领取倒计时金币
                if (isGlodClick) {//倒计时结束点击领取
                    getWelGold();
                    //绑定
                    bindZhuWelcomeGlod(true);
                } else {
                    long timeStamp = DateUtils.getTimeStamp();
                    Intent intent = new Intent(context, NotEnoughActivity.class);
                    long countdownTime = (endGlodTime - timeStamp) / 1000;
                    String content = "时间未到，剩余【" + countdownTime + "】秒，请稍后再来！";
                    intent.putExtra("content", content);
                    startActivity(intent);
                    //绑定
                    bindZhuWelcomeGlod(false);
                }
                break;
            case R.id.tv_withdraw: //去提现
                // Passes the formatted wallet and the saved profile fields to the withdraw screen.
                Intent intent = new Intent(context, WithDrawActivity.class);
                intent.putExtra("redPackMoney", redPackMoney);
                intent.putExtra("avatar", avatar);
                intent.putExtra("nickname", nickname);
                startActivityForResult(intent, 1101);
                break;
            case R.id.tv_try_redpacket:
                go2WxProgram();
                break;
            case R.id.tv_video_redpacket:
                getVideoRedpacket();
                break;
            case R.id.iv_my_team:
                gotoActivity(MyTeamActivity.class);
                break;
        }
    }

    //倒计时结束，领取倒计时红包
    private void getCountdownRedbag() {
        // Claims the countdown red packet. On success it opens RedpacketDialogActivity with the
        // task id, reward and doubling flag, then starts a new one-hour period. A failed request
        // is silently ignored.
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<CountdownRedbag>> call = RetrofitFactory.getInstance(context).getCountdownRedbag(urlParams);
        new BaseCallback<CountdownRedbag>(call).handleResponse(context, new BaseCallback.ResponseListener<CountdownRedbag>() {
            @Override
            public void onSuccess(CountdownRedbag data, String msg) {
                if (data != null) {
                    isRedPacketClick = false;
                    String taskId = data.getLastTaskId();
                    double rewardAmount = data.getRewardAmount();
                    boolean doubleAllow = data.isDoubleAllow();
                    Intent intent = new Intent(context, RedpacketDialogActivity.class);
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("rewardAmount", rewardAmount);
                    intent.putExtra("doubleAllow", doubleAllow);
                    // The reward is added locally before any refresh. For example, 1.2345 + 0.3
                    // shows as "1.5345元".
                    wallet += rewardAmount;
                    DecimalFormat df2wallet = new DecimalFormat("#0.0000");
                    redPackMoney = df2wallet.format(wallet);
                    tvRedPacketMoney.setText(redPackMoney + "元");
                    intent.putExtra("wallet", wallet);
                    startActivity(intent);
                    // Writing "0" and restoring the full hour makes initRedPacketTimerDown treat
                    // this as a fresh period that ends one hour from now.
                    FileStreamUtil.write(context, "endRedPacketTime", "0");
                    redpacketTime = 3600000;
                    initRedPacketTimerDown();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    //获取欢迎金币
    private void getWelGold() {
        // Claims the welcome gold. On success it adds one mammon locally, opens
        // WelcomeGoldDialogActivity and restarts the three-hour countdown. A failed request shows
        // the server message.
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<WelcomeGold>> call = RetrofitFactory.getInstance(context).getWelcomeGold(urlParams);
        new BaseCallback<WelcomeGold>(call).handleResponse(context, new BaseCallback.ResponseListener<WelcomeGold>() {
            @Override
            public void onSuccess(WelcomeGold data, String msg) {
                if (data != null) {
                    // The gift adds one mammon; the dialog is given the count from before it.
                    int finalGlodNum = mammons + 1;
                    // For example, 4 mammons become 5, and the label shows "5个" with the 个 suffix
                    // instead of the x prefix the other paths use.
                    tvGlodNum.setText(finalGlodNum + "个");
                    String taskId = data.getLastTaskId();

                    boolean doubleAllow = data.isDoubleAllow();
                    Intent intent = new Intent(context, WelcomeGoldDialogActivity.class);
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("mammons", mammons);
                    mammons = finalGlodNum;
                    intent.putExtra("doubleAllow", doubleAllow);
                    startActivity(intent);

                    // As with the red packet, writing "0" and restoring the full length makes
                    // initGlodTimerDown start a new three-hour period. The claim flag is cleared
                    // first, so the button is not claimable while the restart runs.
                    FileStreamUtil.write(context, "endGlodTime", "0");
                    glodTime = 3600000 * 3;
                    isGlodClick = false;
                    initGlodTimerDown();


                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });

    }

    //获取看视频红包
    private void getVideoRedpacket() {
        // Asks the server for a video reward slot and keeps its watchId. Only after that does it
        // open VideoAdvertiseActivity for result code 1101.
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<VideoRedPacket>> call = RetrofitFactory.getInstance(context).getVideoRedpacket(urlParams);
        new BaseCallback<VideoRedPacket>(call).handleResponse(context, new BaseCallback.ResponseListener<VideoRedPacket>() {
            @Override
            public void onSuccess(VideoRedPacket data, String msg) {
                if (data != null) {
                    watchId = data.getWatchId();
                    Intent intent = new Intent(context, VideoAdvertiseActivity.class);
                    intent.putExtra("videoAdType", 1101);
                    startActivityForResult(intent, 1101);
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });

    }

    //修改视频广告后返回数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1101 with RESULT_OK commits the video reward; code 1102 with RESULT_OK spends a
        // mammon. Any other result is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 1101) { //观看视频广告成功，返回数据
            AjaxParams ajaxParams = new AjaxParams();
            // Sends back the watchId saved by getVideoRedpacket; the server answers with the
            // reward amount as a Double.
            ajaxParams.put("watchId", watchId);
            ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
            Call<HttpBaseBean<Double>> call = RetrofitFactory.getInstance(context).commitVideoRedpacket(urlParams);
            new BaseCallback<Double>(call).handleResponse(context, new BaseCallback.ResponseListener<Double>() {
                @Override
                public void onSuccess(Double data, String msg) {
                    Intent intent = new Intent(context, RedpacketDialogActivity.class);
                    intent.putExtra("watchId", watchId);
                    intent.putExtra("rewardAmount", data);
                    // Video rewards are always shown with doubling turned off.
                    intent.putExtra("doubleAllow", false);
                    // Adds the reward to the local wallet and reformats the label, as
                    // getCountdownRedbag does.
                    wallet += data;
                    DecimalFormat df2wallet = new DecimalFormat("#0.0000");
                    redPackMoney = df2wallet.format(wallet);
                    tvRedPacketMoney.setText(redPackMoney + "元");
                    intent.putExtra("wallet", wallet);
                    startActivity(intent);
                    bindZhuGeVideoMain();
                }

                @Override
                public void onFailure(String msg) {
                    showToast(msg);
                }
            });

        }
        if (resultCode == Activity.RESULT_OK && requestCode == 1102) { //确定使用金豆
            useCoinGlod();
        }
    }

    //使用金豆
    public void useCoinGlod() {
        // Spends a mammon on the server. On success it lowers the local count, records the
        // analytics event, and reloads the user list, which also refreshes the speed label and the
        // user count on the level pages.
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<Object>> call = RetrofitFactory.getInstance(context).useCoinGlod(urlParams);
        new BaseCallback<Object>(call).handleResponse(context, new BaseCallback.ResponseListener<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                mammons--;
                // The local count never drops below 0, even if the server accepts a use when the
                // count is already 0.
                if (mammons < 0) mammons = 0;
                tvGlodNum.setText("x" + mammons);
                bindZhuGeUseCoinGod();
                //获取头像与赚钱列表
                getMakingMoneyUserList();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });

    }


    @Override
    public void onDestroy() {
        // Releases everything initViews started: the EventBus registration, the banner, both
        // countdown timers and every cell timer. Without this, ticks would keep writing to views
        // that no longer exist.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adUtil != null) adUtil.destroyAd();
        if (redPacketCountDownTimer != null) redPacketCountDownTimer.cancel();
        redPacketCountDownTimer = null;
        if (glodCountDownTimer != null) glodCountDownTimer.cancel();
        glodCountDownTimer = null;
        //注消所有count并移除count
        for (int i = 0; i < countDownTimerList.size(); i++) {
            CountDownTimer countDownTimer = countDownTimerList.get(i);
            countDownTimer.cancel();
        }
        countDownTimerList.clear();
    }


    //拉起微信小程序
    public void go2WxProgram() {
        // Chooses the WeChat app id by comparing the app_name resource with two names, then asks
        // IWXAPI to open the mini program.
        IWXAPI api;
        String appId = "";
        String appName = getResources().getString(R.string.app_name);
        Log.i("test", "welcome " + appName);
        if (appName.equals("金鼠生大钱")) {
            appId = "YOUR_WECHAT_APP_ID_1";
        } else if (appName.equals("打鼠来宝")) {
            appId = "YOUR_WECHAT_APP_ID_2";
        }
        api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        // Opens the release build of the mini program rather than a development or trial build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


    //正常领取倒计时视频红包广告  主页面
    private void bindZhuGeVideoMain() {
        // Records a watched video on the home screen with ZhugeSDK, with the position as a
        // property. A JSON error is printed and the event is skipped.
        JSONObject object = new JSONObject();
        try {
            object.put("位置", "首页");
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "看视频广告", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //正常领取倒计时红包  主页面
    private void bindZhuGetRedPacket(boolean isTime) {
        // The state text records whether the red packet click came when the countdown had ended or
        // before.
        String state = isTime ? "时间到了，可领取" : "时间未到，不可领取";
        JSONObject object = new JSONObject();
        try {
            object.put("状态", state);
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "领取倒计时红包", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //正常领取倒计时金币  主页面
    private void bindZhuWelcomeGlod(boolean isTime) {
        // Same pattern as bindZhuGetRedPacket, under the gold gift event name.
        String state = isTime ? "时间到了，可领取" : "时间未到，不可领取";
        JSONObject object = new JSONObject();
        try {
            object.put("状态", state);
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "领取财神爷", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //使用财神爷统计
    private void bindZhuGeUseCoinGod() {
        // Records the event with no properties.
        ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "使用财神爷");
    }

    //点击banner广告  主页面底部
    private void bindZhuGeBannerAdClick() {
        // Records a banner click with the home-bottom position as a property.
        JSONObject object = new JSONObject();
        try {
            object.put("位置", "首页底部");
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "点击banner广告", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        // Only logs; resuming does not restart timers or reload data.
        super.onResume();
        Log.e(TAG, "onResume: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
