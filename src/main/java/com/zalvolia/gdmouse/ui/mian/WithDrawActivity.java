/*
 * Shows the wallet balance and two ways to withdraw: a tab of staged pass entries, and a tab of
 * withdrawal rules with progress toward each rule's login-day and video-view targets. initViews
 * fills the header from intent extras, builds the rule grid adapter, starts the banner ad load and
 * requests pass info. initData fetches the user's progress counters first and then the rule list,
 * so the counters are set before the first progress block is drawn. Withdrawals on either tab
 * subtract the returned sum from redPackMoney, a four-decimal string parsed again on each change,
 * and post a refresh event on the default EventBus. The grid click handler, initProgress1 and
 * onActivityResult share position, ruleId, loginNumber, videoNumber and the is*Num counters.
 */
package com.zalvolia.gdmouse.ui.mian;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pacific.adapter.Adapter;
import com.pacific.adapter.AdapterHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalvolia.gdmouse.MainAppcation;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.adpter.StormPassAdapter;
import com.zalvolia.gdmouse.advertisement_helper.TTAdManagerHolder;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.been.AdConfigInfo;
import com.zalvolia.gdmouse.been.StormPass;
import com.zalvolia.gdmouse.been.StormPassInfo;
import com.zalvolia.gdmouse.been.StormPassRetard;
import com.zalvolia.gdmouse.been.WithdrawalCondition;
import com.zalvolia.gdmouse.been.WithdrawalRule;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.ui.NotEnoughActivity;
import com.zalvolia.gdmouse.ui.task.InvitedFriendActivity;
import com.zalvolia.gdmouse.util.AppLifeManager;
import com.zalvolia.gdmouse.util.SPUtils;
import com.zalvolia.gdmouse.widget.CircleImageView;
import com.zalvolia.gdmouse.widget.DislikeDialog;
import com.zalvolia.gdmouse.widget.NetstedGridView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 提现
 */
public class WithDrawActivity extends EcBaseActivity {

    /**
     * Log tag for the ad callbacks below; the render timing lines use "ExpressView" instead.
     */
    private static final String TAG = "WithDrawActivity";
    @BindView(R.id.iv_head_icon)
    CircleImageView ivHeadIcon;//头像
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;//昵称
    /**
     * Shows "id:" followed by the uid read from SPUtils, the same value copied by the copy button.
     */
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.tv_my_wallet)
    TextView tvMyWallet;//钱包余额


    /**
     * First progress block's done count, showing login days or video views depending on which
     * target initProgress1 is tracking.
     */
    @BindView(R.id.tv_islogin_num)
    TextView tvIsloginNum;
    /**
     * First progress block's target text, for example "/7天" for login days or "/5次" once it tracks
     * video views.
     */
    @BindView(R.id.tv_login_num)
    TextView tvLoginNum;


    /**
     * Hidden while the login-day target is unmet and shown once it is reached; a click starts a
     * video with request code 1101.
     */
    @BindView(R.id.tv_watch_video1)
    TextView tvWatchVideo1;
    /**
     * Its text is either "去邀请" or "看视频", and onViewClicked compares against that text to choose
     * between the invite screen and a video.
     */
    @BindView(R.id.tv_watch_video2)
    TextView tvWatchVideo2;

    @BindView(R.id.tv_five)
    TextView tvFive;
    /**
     * Receives percentages computed as done * 100 / target and cast to int, so 3 of 7 days becomes
     * 42.
     */
    @BindView(R.id.progressbar1)
    ProgressBar progressbar1;
    @BindView(R.id.progressbar2)
    ProgressBar progressbar2;
    /**
     * Holds the withdrawal rules delivered by getWithdrawalRule through adapter.
     */
    @BindView(R.id.mNetstedGridView)
    NetstedGridView mNetstedGridView;
    /**
     * Hidden in initViews.
     */
    @BindView(R.id.mNetstedGridView2)
    NetstedGridView mNetstedGridView2;
    @BindView(R.id.tv_msg1)
    TextView tvMsg1;
    @BindView(R.id.tv_msg2)
    TextView tvMsg2;

    /**
     * Hidden in initViews, then shown when the first rule loads or when a clicked rule reports
     * isCondition.
     */
    @BindView(R.id.ll_progress1)
    LinearLayout llProgress1;
    @BindView(R.id.ll_progress2)
    LinearLayout llProgress2;

    /**
     * Second progress block's done count, showing invitees or video views.
     */
    @BindView(R.id.tv_isinvited_num)
    TextView tvIsinvitedNum;
    @BindView(R.id.tv_invite_num)
    TextView tvInviteNum;
    /**
     * Pass list; its adapter is only attached once the pass info request succeeds.
     */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Wraps the pass list: pulling down loads entries before the first value, pulling up loads
     * entries after the last.
     */
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Switches between the pass list (rbtn1) and the withdrawal rules scroll (rbtn2).
     */
    @BindView(R.id.mRadioGroup)
    RadioGroup mRadioGroup;
    /**
     * Scroll view holding the rule grid and progress blocks, shown by the second tab.
     */
    @BindView(R.id.scroll_withdraw)
    NestedScrollView scrollWithdraw;
    @BindView(R.id.rbtn1)
    RadioButton rbtn1;

    /**
     * Receives the rendered banner view; cleared on load, load error and dislike.
     */
    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;

    /**
     * convert draws the selected border on the row whose index equals this; set to 0 when rules
     * load and to the clicked index on a click.
     */
    private int position = 0;//选中的提现规则位置
    private int position2 = -1;

    private int inviteNum;//邀请人数
    /**
     * Login-day target of the selected rule, used as the divisor in the login progress rate.
     */
    private int loginNumber;///登录天数
    /**
     * Video-view target of the selected rule, used as the divisor in the video progress rate.
     */
    private int videoNumber;//看视频次数

    /**
     * Filled from the withdrawal condition response in initData; every rule row shows this same
     * value.
     */
    private int isLoginedNum = 0;//以下载并登录多少天
    /**
     * Set from the server in initData and incremented locally after each reported video in
     * onActivityResult.
     */
    private int isVideoNum = 0;//观看多少次视频
    private int isInviteNum = 0;//邀请人数下载并绑定


    /**
     * Balance text from the "redPackMoney" intent extra; each wallet change parses it with
     * Double.parseDouble and writes it back with four decimals.
     */
    private String redPackMoney;
    private String userId;
    /**
     * Sent as "ruleId" by withdrawalSave; taken from the first rule on load and from the clicked
     * rule afterwards.
     */
    private int ruleId;
    private Context context;
    private Adapter<WithdrawalRule> adapter;
    private StormPassAdapter adapterStormPass;
    /**
     * Handed to StormPassAdapter when it is built and incremented when a video returns with
     * request code 1103.
     */
    private int stormPassViews;//闯关,观看累计视频数量
    private int stormPassLoginDays;//闯关,连续登录天数
    private int stormPassInvite;//闯关，邀请人数
    /**
     * Sent as "value" by loadStormPassData: refresh sets it to firstValue - 1 and load-more sets
     * it to endValue + 1.
     */
    private int stormValue = 0;//闯关列表查询起始值，0为最新数据
    /**
     * getValue of the first and last list entries, updated after each non-empty load.
     */
    private int firstValue, endValue;//列表头尾
    /**
     * Changed in place by loadStormPassData and followed by adapterStormPass.notifyDataSetChanged.
     */
    List<StormPass> stormPassList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_draw;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The anonymous callbacks below use this field as their Context.
        context = this;
        String appname = getResources().getString(R.string.app_name);
        Log.i("test", "welcome " + appname);
        // Compares app_name against two fixed names; any other name leaves the layout's own text
        // in tvFive.
        if (appname.equals("金鼠生大钱")) {
            tvFive.setText("5、金鼠生大钱拥有最终解释权，官方拒绝一切作弊行为");
        } else if (appname.equals("打鼠来宝")) {
            tvFive.setText("5、打鼠来宝拥有最终解释权，官方拒绝一切作弊行为");
        }
        // The screen opens on the first tab.
        rbtn1.setChecked(true);
        userId = SPUtils.getString(context, "uid");
        tvUserId.setText("id:" + userId);
        //获取传递过来的钱包余额
        redPackMoney = getIntent().getStringExtra("redPackMoney");
        String avatar = getIntent().getStringExtra("avatar");
        String nickname = getIntent().getStringExtra("nickname");
        tvNickName.setText(nickname);
        // Glide runs only for a non-null, non-empty avatar; otherwise the layout's image stays.
        if (avatar != null && !avatar.equals("")) {
            Glide.with(context).load(avatar).into(ivHeadIcon);
        }
        // Displayed exactly as received; later withdrawals parse this same string as a double.
        tvMyWallet.setText("￥" + redPackMoney);

        // Both blocks stay hidden until rules arrive or a rule is clicked.
        llProgress1.setVisibility(View.GONE);
        llProgress2.setVisibility(View.GONE);

        // Grid rows: a loginNum of 1 or 0 gets a fixed label and hides the row's streak text; any
        // other value, for example 7, shows "7日连续登录" with the streak visible.
        adapter = new Adapter<WithdrawalRule>(context, R.layout.item_withdraw_list) {
            @Override
            protected void convert(AdapterHelper helper, final WithdrawalRule item) {
                // Looked up in the row itself, distinct from the activity field with the same
                // name.
                TextView tvIsloginNum = helper.getItemView().findViewById(R.id.tv_islogin_num);
                int loginNum = item.getLoginNum();
                if (loginNum == 1) {
                    helper.setText(R.id.tv_login_num, "快速提现");
                    tvIsloginNum.setVisibility(View.INVISIBLE);
                } else if (loginNum == 0) {
                    helper.setText(R.id.tv_login_num, "无门槛提现");
                    tvIsloginNum.setVisibility(View.INVISIBLE);
                } else {
                    helper.setText(R.id.tv_login_num, item.getLoginNum() + "日连续登录");
                    tvIsloginNum.setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.tv_amount, item.getAmountStr());
                // Every row shows the same activity-wide streak, for example "已连续登录3日".
                helper.setText(R.id.tv_islogin_num, "已连续登录" + isLoginedNum + "日");
                // Compared with position on each bind so only the selected row gets the red border
                // and left icon.
                final int index = helper.getPosition();
                if (position == index) {
                    helper.setBackgroundRes(R.id.ll_main, R.drawable.shape_red_stoke_bg);
                    helper.setVisible(R.id.iv_left, true);
                } else {
                    helper.setBackgroundRes(R.id.ll_main, R.drawable.shape_white_stoke_bg);
                    helper.setVisible(R.id.iv_left, false);
                }
                // Rebound on each bind so the listener closes over the row's current item.
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is updated before notifyDataSetChanged so the redraw moves the
                        // highlight to this row.
                        ruleId = item.getRuleId();
                        position = helper.getPosition();
                        notifyDataSetChanged();
                        position2 = -1;
                        boolean condition = item.isCondition();
                        // The block is shown only for rules whose isCondition is true, but
                        // initProgress1 below runs either way and updates the views even while
                        // hidden.
                        if (condition) {
                            llProgress1.setVisibility(View.VISIBLE);
                        } else {
                            llProgress1.setVisibility(View.GONE);
                        }
                        // The targets must be copied before initProgress1, which divides by them.
                        loginNumber = item.getLoginNum();
                        videoNumber = item.getViews();
                        //初始化进度条
                        initProgress1();
                    }
                });
            }
        };

        mNetstedGridView.setAdapter(adapter);
        // Only the first grid is used; the banner ad and the pass info request start right after
        // this.
        mNetstedGridView2.setVisibility(View.GONE);

        //广告
        // step1:初始化sdk
        initTTSDKConfig();

        //查询闯关页面数据
        loadStormPassInfo();
    }


    /**
     * Runs on a successful pass info response, so the adapter is built with the three counters as
     * they stand then; later view counts reach it through changeStormPassViews.
     */
    private void initStormPassRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapterStormPass = new StormPassAdapter(this, stormPassList, stormPassLoginDays, stormPassViews, stormPassInvite);
        mRecyclerView.setAdapter(adapterStormPass);
        // Pass-tab withdraw click: posts passStage and, on success, updates the wallet, opens a
        // result screen and reloads the list from the newest entries.
        adapterStormPass.setOnItemClikLisener(new StormPassAdapter.onItemClikLisener() {
            @Override
            public void withDraw(int position) {
                //闯关页面的提现点击事件
                //点击提现网络请求
                AjaxParams ajaxParams = new AjaxParams();
                // Nothing is put into these params, so the request carries only what AjaxParams
                // supplies by itself.
                ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
                Call<HttpBaseBean<StormPassRetard>> call = RetrofitFactory.getInstance(context).passStage(urlParams);
                new BaseCallback<StormPassRetard>(call)
                        .handleResponse(context, new BaseCallback.ResponseListener<StormPassRetard>() {
                            @Override
                            public void onSuccess(StormPassRetard stormPassRetard, String info) {
                                // A null result changes nothing and skips the reload.
                                if (stormPassRetard != null) {
                                    double amount = stormPassRetard.getAmount();
                                    double withdraw = stormPassRetard.getWithdraw();
                                    // A positive withdraw wins over amount. A withdraw is
                                    // subtracted from the wallet, an amount (a red packet) is
                                    // added, and each opens a different result screen. When
                                    // neither is positive the wallet is unchanged, but the list
                                    // is still reloaded.
                                    if (withdraw > 0) {
                                        // For example "12.5000" minus a withdraw of 2 gives 10.5
                                        // and is written back as "10.5000".
                                        double wallet = Double.parseDouble(redPackMoney) - withdraw;
                                        DecimalFormat df = new DecimalFormat("#0.0000");
                                        redPackMoney = df.format(wallet);
                                        tvMyWallet.setText("￥" + redPackMoney);
                                        Intent intent = new Intent(context, NotEnoughActivity.class);
                                        String content = "已提现" + withdraw + "元，1-3个工作日内到账！";
                                        intent.putExtra("content", content);
                                        startActivity(intent);
                                    } else if (amount > 0) {
                                        // For example "1.2000" plus an amount of 0.35 becomes
                                        // "1.5500"; the unformatted double is also passed to the
                                        // red packet screen.
                                        double wallet = Double.parseDouble(redPackMoney) + amount;
                                        DecimalFormat df = new DecimalFormat("#0.0000");
                                        redPackMoney = df.format(wallet);
                                        tvMyWallet.setText("￥" + redPackMoney);
                                        Intent intent = new Intent(context, RedpacketDialogActivity.class);
                                        intent.putExtra("rewardAmount", amount);
                                        intent.putExtra("wallet", wallet);
                                        startActivity(intent);
                                    }
                                    // Resetting to 0 and loading with type 0 clears the list and
                                    // refetches from the start, so entries changed by this pass
                                    // are redrawn.
                                    stormValue = 0;
                                    loadStormPassData(0);
                                    // The same event string is posted after a rule withdrawal, so
                                    // receivers treat both alike.
                                    EventBus.getDefault().post("resh_wallet_coin_gold");
                                }
                            }

                            @Override
                            public void onFailure(String info) {
                                // The failure text is shown on the result screen rather than as a
                                // toast.
                                Intent intent = new Intent(context, NotEnoughActivity.class);
                                intent.putExtra("content", info);
                                startActivity(intent);
                            }
                        });
            }
        });

        //下拉刷新
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Asks for the value just before the first entry: with firstValue 5 it requests 4
                // and prepends; with firstValue 1 the result is 0, the value used for the initial
                // load, so the spinner just stops.
                stormValue = firstValue - 1;
                if (stormValue != 0) {
                    loadStormPassData(1);
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }

            }
        });
        //上拉加载
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With endValue 12 this requests 13 and appends the result with type 2.
                stormValue = endValue + 1;
                loadStormPassData(2);
            }
        });
    }


    //获得数据
    private void loadStormPassInfo() {
        // Fetches the pass counters, then builds the pass list and loads its first page; a failed
        // or null response leaves the pass list without an adapter.
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<StormPassInfo>> call = RetrofitFactory.getInstance(context).getStormPassInfo(urlParams);
        new BaseCallback<StormPassInfo>(call)
                .handleResponse(context, new BaseCallback.ResponseListener<StormPassInfo>() {
                    @Override
                    public void onSuccess(StormPassInfo stormPassInfo, String info) {
                        if (stormPassInfo != null) {
                            stormPassViews = stormPassInfo.getViews();
                            stormPassLoginDays = stormPassInfo.getLoginDays();
                            stormPassInvite = stormPassInfo.getInvite();
                            //初始化适配器
                            initStormPassRecyclerView();
                            // Must follow initStormPassRecyclerView because the response handler
                            // calls adapterStormPass.notifyDataSetChanged.
                            loadStormPassData(0);
                        }
                    }

                    @Override
                    public void onFailure(String info) {

                    }
                });
    }

    //闯关列表数据
    private void loadStormPassData(int type) {
        // type 0 replaces the list, 1 prepends the received entries, and any other value appends
        // them; the page is chosen by the current stormValue.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("value", stormValue);
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<List<StormPass>>> call = RetrofitFactory.getInstance(context).getStormPass(urlParams);
        new BaseCallback<List<StormPass>>(call)
                .handleResponse(context, new BaseCallback.ResponseListener<List<StormPass>>() {
                    @Override
                    public void onSuccess(List<StormPass> stormPasses, String info) {
                        if (stormPasses != null) {
                            // Clearing happens only inside the success path, so a failed reload
                            // keeps the old entries.
                            if (type == 0) {
                                stormPassList.clear();
                            }
                            if (type == 1) {
                                // Walking backwards while inserting at 0 keeps the server's order:
                                // with [5,6] held and [3,4] received, 4 goes in first, then 3,
                                // giving [3,4,5,6].
                                for (int i = stormPasses.size() - 1; i > -1; i--) {
                                    stormPassList.add(0, stormPasses.get(i));
                                }
                            } else {
                                stormPassList.addAll(stormPasses);
                            }

                            //第一个值
                            if (!stormPassList.isEmpty()) {
                                // An empty list keeps the previous first and last values.
                                firstValue = stormPassList.get(0).getValue();
                                endValue = stormPassList.get(stormPassList.size() - 1).getValue();
                            }
                            adapterStormPass.notifyDataSetChanged();
                        }
                        // Both finish calls run on every response, so whichever gesture started
                        // the load stops its spinner.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(String info) {
                        showToast(info);
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });

    }

    private void initProgress2() {
        if (inviteNum != 0) {
            double rateInvite = isInviteNum * 100f / inviteNum;
            progressbar2.setProgress((int) rateInvite);
            tvIsinvitedNum.setText("" + isInviteNum);
            tvInviteNum.setText("/" + inviteNum + "人");
            double rateLogin = isLoginedNum * 100f / loginNumber;
            if ((isInviteNum < inviteNum)) {
                int inviteLess = inviteNum - isInviteNum;
                tvMsg2.setText("邀请" + inviteNum + "人下载绑定即可获得提现资格，还需要再邀请" + inviteLess + "人，提现后可再次获得");
                tvWatchVideo2.setText("去邀请");
            } else if (rateLogin < 100) {
                tvIsloginNum.setText("" + isLoginedNum);
                tvLoginNum.setText("/" + loginNumber + "天");
                progressbar2.setProgress((int) rateLogin);
                //如果连续登录不够，观看视频不能点击
                tvWatchVideo2.setVisibility(View.GONE);
                int loginNumLess = loginNumber - isLoginedNum;
                tvMsg2.setText("连续登录" + loginNumber + "天即可获得提现资格，还需再连续登录" + loginNumLess + "天,提现后可再次获得");
            } else {
                tvWatchVideo2.setVisibility(View.VISIBLE);
                tvWatchVideo2.setText("看视频");
                double rateVideo = isVideoNum * 100f / videoNumber;
                if (rateVideo < 100) {
                    int videoLess = videoNumber - isVideoNum;
                    if (videoLess < 1) {
                        tvMsg2.setText("可提现");
                    } else {
                        tvMsg2.setText("再看" + videoLess + "次视频可提现");
                    }
                } else {
                    rateVideo = 100;
                    tvMsg2.setText("恭喜您，任务完成，可以申请提现了");
                }
                progressbar2.setProgress((int) rateVideo);
                tvIsinvitedNum.setText("" + isVideoNum);
                tvInviteNum.setText("/" + videoNumber + "次");
            }

        }
    }


    /**
     * Fills the first block from the selected rule. Example: 3 of 7 login days gives 42 and a
     * message asking for 4 more days; once the days are met the same bar and texts switch to video
     * views, so 2 of 5 views gives 40 and "再看3次视频可提现". The float division means a zero target
     * yields NaN or Infinity instead of throwing.
     */
    private void initProgress1() {
        //连续登录
        double rate = isLoginedNum * 100f / loginNumber;
        // Capping keeps the bar at full when the streak exceeds the target, for example 9 of 7
        // days.
        if (rate > 100) {
            rate = 100;
        }
        progressbar1.setProgress((int) rate);
        tvIsloginNum.setText("" + isLoginedNum);
        tvLoginNum.setText("/" + loginNumber + "天");
        // With a loginNumber of 0 this test fails, so rules with no threshold go straight to the
        // video branch.
        if (isLoginedNum < loginNumber) {
            tvWatchVideo1.setVisibility(View.GONE);
            //如果连续登录不够，观看视频不能点击
            int loginNumLess = loginNumber - isLoginedNum;
            tvMsg1.setText("连续登录" + loginNumber + "天即可获得提现资格，还需再连续登录" + loginNumLess + "天,提现后可再次获得");
        } else {
            tvWatchVideo1.setVisibility(View.VISIBLE);
            double rateVideo = isVideoNum * 100f / videoNumber;
            // A video target of 0 gives NaN or Infinity, neither below 100, so it falls to the
            // completed message.
            if (rateVideo < 100) {
                int videoLess = videoNumber - isVideoNum;
                if (videoLess < 1) {
                    tvMsg1.setText("可提现");
                } else {
                    tvMsg1.setText("再看" + videoLess + "次视频可提现");
                }
            } else {
                rateVideo = 100;
                tvMsg1.setText("恭喜您，任务完成，可以申请提现了");
            }
            progressbar1.setProgress((int) rateVideo);
            // The login views are reused here, now reading views done over the view target.
            tvIsloginNum.setText("" + isVideoNum);
            tvLoginNum.setText("/" + videoNumber + "次");
        }
    }

    /**
     * Tab switching only toggles visibility; both tabs keep their loaded data.
     */
    @Override
    protected void initEvent() {
        // rbtn1 shows the pass list and rbtn2 the rule scroll; any other id changes nothing.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtn1) {
                    mSmartRefreshLayout.setVisibility(View.VISIBLE);
                    scrollWithdraw.setVisibility(View.GONE);
                } else if (checkedId == R.id.rbtn2) {
                    mSmartRefreshLayout.setVisibility(View.GONE);
                    scrollWithdraw.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Step one of the rule tab: counters come first, and getWithdrawalRule runs only after they
     * arrive, because initProgress1 reads them. Also rerun after each successful rule withdrawal.
     */
    @Override
    protected void initData() {
        //1、获取提现条件
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<WithdrawalCondition>> call = RetrofitFactory.getInstance(context).getWithdrawalCondition(urlParams);
        new BaseCallback<WithdrawalCondition>(call)
                .handleResponse(context, new BaseCallback.ResponseListener<WithdrawalCondition>() {
                    @Override
                    public void onSuccess(WithdrawalCondition withdrawalCondition, String info) {
                        // A null result or a failure stops here, so the rule list is not requested
                        // at all.
                        if (withdrawalCondition != null) {
                            //邀请人数
                            isInviteNum = withdrawalCondition.getInviteNum();
                            //连续登录天数,0无门槛提现
                            isLoginedNum = withdrawalCondition.getLoginDays();
                            //观看广告次数
                            isVideoNum = withdrawalCondition.getWithdrawalViews();
                            //获取提现规则并初始化进度条
                            getWithdrawalRule();
                        }
                    }

                    @Override
                    public void onFailure(String info) {

                    }
                });

    }

    /**
     * Step two: loads the rules and selects the first one by default.
     */
    private void getWithdrawalRule() {
        //2、获取提现规则列表
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<List<WithdrawalRule>>> call = RetrofitFactory.getInstance(context).getWithdrawalRule(urlParams);
        new BaseCallback<List<WithdrawalRule>>(call)
                .handleResponse(context, new BaseCallback.ResponseListener<List<WithdrawalRule>>() {
                    @Override
                    public void onSuccess(List<WithdrawalRule> withdrawalRules, String info) {
                        // An empty or null list leaves the grid empty and both progress blocks
                        // hidden.
                        if (withdrawalRules != null && !withdrawalRules.isEmpty()) {
                            WithdrawalRule withdrawalRule = withdrawalRules.get(0);
                            if (withdrawalRule != null) {
                                // Mirrors the grid click for the first rule so ruleId is set even
                                // if the user never taps a row.
                                loginNumber = withdrawalRule.getLoginNum();
                                videoNumber = withdrawalRule.getViews();
                                ruleId = withdrawalRule.getRuleId();
                                position = 0;
                                // Shown without checking isCondition, unlike a click on a row.
                                llProgress1.setVisibility(View.VISIBLE);
                                //初始化进度条
                                initProgress1();
                            }
                            // Appends to whatever the adapter holds, which is why withdrawalSave
                            // clears it before calling initData again.
                            adapter.addAll(withdrawalRules);
                        }
                    }

                    @Override
                    public void onFailure(String info) {
                        showToast(info);
                    }
                });
    }


    /**
     * One handler for back, copy uid, the two video buttons and withdraw.
     */
    @OnClick({R.id.iv_back, R.id.tv_copy, R.id.tv_watch_video1, R.id.tv_watch_video2, R.id.tv_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Closes through the app's activity manager rather than calling finish here.
                AppLifeManager.getAppManager().finishActivity();
                break;
            case R.id.tv_copy:
                // The toast shows right after the clipboard write.
                copy(WithDrawActivity.this, userId);
                showToast("复制成功");
                break;
            case R.id.tv_watch_video1:
                // 1101 is sent both as the "videoAdType" extra and as the request code that
                // onActivityResult switches on.
                Intent intent = new Intent(this, VideoAdvertiseActivity.class);
                intent.putExtra("videoAdType", 1101);
                startActivityForResult(intent, 1101);
                break;
            case R.id.tv_watch_video2:
                // The label set by the progress code decides the action, so changing the text in
                // one place means changing it here too.
                if (tvWatchVideo2.getText().equals("看视频")) {
                    startActivityForResult(new Intent(this, VideoAdvertiseActivity.class), 1102);
                } else {
                    gotoActivity(InvitedFriendActivity.class);
                }
                break;
            case R.id.tv_withdraw:
                withdrawalSave();
                break;
        }
    }

    /**
     * Submits the selected ruleId; on success the server returns the withdrawn amount, which is
     * subtracted from the balance before the rule tab is reloaded.
     */
    private void withdrawalSave() {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("ruleId", ruleId);
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<Double>> call = RetrofitFactory.getInstance(context).withdrawalSave(urlParams);
        new BaseCallback<Double>(call)
                .handleResponse(context, new BaseCallback.ResponseListener<Double>() {
                    @Override
                    public void onSuccess(Double amount, String info) {
                        // Parses the balance text as it currently stands, including any earlier
                        // four-decimal rewrite.
                        double wallet = Double.parseDouble(redPackMoney) - amount;
                        // Four decimals, as on home and for pass withdrawals. For example,
                        // 5 - 0.3 shows as "4.7000". The text feeds back into
                        // Double.parseDouble on the next withdrawal.
                        DecimalFormat df = new DecimalFormat("#0.0000");
                        redPackMoney = df.format(wallet);
                        tvMyWallet.setText("￥" + redPackMoney);
                        // Emptying the grid first stops the reload in initData from appending the
                        // rules a second time.
                        adapter.clear();
                        //绑定提现事件分析
                        bindZhuGeWithDrawClick(amount);
                        // Lets other listeners of this event string refresh their wallet figures.
                        EventBus.getDefault().post("resh_wallet_coin_gold");
                        // Refetches counters and rules so progress reflects the withdrawal.
                        initData();
                        // For example an amount of 0.3 reads "已提现0.3元，1-3个工作日内到账！"; the amount is
                        // printed by Double's own toString, not the four-decimal format.
                        Intent intent = new Intent(context, NotEnoughActivity.class);
                        String content = "已提现" + amount + "元，1-3个工作日内到账！";
                        intent.putExtra("content", content);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String info) {
                        // Server failure text is shown on the same result screen used for success.
                        Intent intent = new Intent(context, NotEnoughActivity.class);
                        intent.putExtra("content", info);
                        startActivity(intent);
                    }
                });
    }


    /**
     * Handles video results: only RESULT_OK counts; request 1103 updates the pass tab and any
     * other code updates the rule tab.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Both branches post getWithdrawalVideo and differ only in which counters and views
            // they update.
            if (requestCode == 1103) {
                AjaxParams ajaxParams = new AjaxParams();
                ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
                Call<HttpBaseBean<Object>> call = RetrofitFactory.getInstance(context).getWithdrawalVideo(urlParams);
                new BaseCallback<Object>(call)
                        .handleResponse(context, new BaseCallback.ResponseListener() {
                            @Override
                            public void onSuccess(Object o, String info) {
                                // The count is raised locally instead of refetching pass info.
                                stormPassViews++;
                                adapterStormPass.changeStormPassViews(stormPassViews);
                            }

                            @Override
                            public void onFailure(String info) {

                            }
                        });
            } else {
                AjaxParams ajaxParams = new AjaxParams();
                ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
                Call<HttpBaseBean<Object>> call = RetrofitFactory.getInstance(context).getWithdrawalVideo(urlParams);
                new BaseCallback<Object>(call)
                        .handleResponse(context, new BaseCallback.ResponseListener() {
                            @Override
                            public void onSuccess(Object o, String info) {
                                // Counted locally, then both progress blocks are recomputed from
                                // the new value.
                                isVideoNum += 1;
                                switch (requestCode) {
                                    // Redraws the login bar; the check below overwrites it with
                                    // video progress once the login target is met.
                                    case 1101:
                                        //连续登录
                                        double rate = isLoginedNum * 100f / loginNumber;
                                        progressbar1.setProgress((int) rate);
                                        tvIsloginNum.setText("" + isLoginedNum);
                                        tvLoginNum.setText("/" + loginNumber + "天");
                                        break;
                                    case 1102:
                                        //邀请人数
                                        double rateInvite = isInviteNum * 100f / inviteNum;
                                        progressbar2.setProgress((int) rateInvite);
                                        tvIsinvitedNum.setText("" + isInviteNum);
                                        tvInviteNum.setText("/" + inviteNum + "人");
                                        break;
                                }
                                // Repeats initProgress1's logic, except the video cap here applies
                                // only above 100: with 5 of 5 views the rate is exactly 100,
                                // videoLess is 0 and the text reads "可提现" instead of the completed
                                // message.
                                if (isLoginedNum < loginNumber) {
                                    tvWatchVideo1.setVisibility(View.GONE);
                                    //如果连续登录不够，观看视频不能点击
                                    int loginNumLess = loginNumber - isLoginedNum;
                                    tvMsg1.setText("连续登录" + loginNumber + "天即可获得提现资格，还需再连续登录" + loginNumLess + "天,提现后可再次获得");
                                } else {
                                    tvWatchVideo1.setVisibility(View.VISIBLE);
                                    double rateVideo = isVideoNum * 100f / videoNumber;
                                    if (rateVideo > 100) {
                                        rateVideo = 100;
                                        tvMsg1.setText("恭喜您，任务完成，可以申请提现了");
                                    } else {
                                        int videoLess = videoNumber - isVideoNum;
                                        if (videoLess < 1) {
                                            tvMsg1.setText("可提现");
                                        } else {
                                            tvMsg1.setText("再看" + videoLess + "次视频可提现");
                                        }
                                    }
                                    progressbar1.setProgress((int) rateVideo);
                                    tvIsloginNum.setText("" + isVideoNum);
                                    tvLoginNum.setText("/" + videoNumber + "次");
                                }

                                // Second block: the invite prompt stays until the invite target is
                                // met, then the block tracks video views.
                                if ((isInviteNum < inviteNum)) {
                                    int inviteLess = inviteNum - isInviteNum;
                                    tvMsg2.setText("邀请" + inviteNum + "人下载绑定即可获得提现资格，还需要再邀请" + inviteLess + "人，提现后可再次获得");
                                    tvWatchVideo2.setText("去邀请");
                                } else {
                                    // Restoring this label routes the next click on
                                    // tv_watch_video2 to a video.
                                    tvWatchVideo2.setText("看视频");
                                    double rateVideo = isVideoNum * 100f / videoNumber;
                                    if (rateVideo < 100) {
                                        int videoLess = videoNumber - isVideoNum;
                                        if (videoLess < 1) {
                                            tvMsg2.setText("可提现");
                                        } else {
                                            tvMsg2.setText("再看" + videoLess + "次视频可提现");
                                        }
                                    } else {
                                        rateVideo = 100;
                                        tvMsg2.setText("恭喜您，任务完成，可以申请提现了");
                                    }
                                    progressbar2.setProgress((int) rateVideo);
                                    tvIsinvitedNum.setText("" + isVideoNum);
                                    tvInviteNum.setText("/" + videoNumber + "次");
                                }
                                //绑定行为分析
                                bindZhuGeVideoMain();
                            }

                            @Override
                            public void onFailure(String info) {
                                showToast(info);
                            }
                        });
            }
        }

    }


    //使用sdk自带的轻量分析方法 track
    private void bindZhuGeVideoMain() {
        // Records one video view event for this screen; JSONException can only come from put, so
        // tracking is skipped if it throws.
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("位置", "提现");
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "看视频广告", eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //复制到剪贴板
    public static void copy(Context context, String text) {
        // Static so it works with any Context; the clip gets a null label.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clipData);
    }

//    ---------------------------------- 广告事件 ---------------------------------


    private TTAdNative mTTAdNative;
    /**
     * Set just before render so the render callbacks can log elapsed milliseconds.
     */
    private long startTime = 0;
    /**
     * The ad currently loaded; destroyed before another one takes its place.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Once set it stays set, so the download-active log appears once per activity instance.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Creates the native ad loader, asks for permissions if needed, then loads one banner.
     */
    private void initTTSDKConfig() {
        //step2:(可选，但强烈建议在合适的时机调用):申请部分权限，如read_phone_state,防止获取不了imei时候，下载类广告没有填充的问题。
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        // May be null when the stored ad config is too short.
        String code = getCode();
        //step3:创建信息流广告加载回调监听,加载广告并展示【专业版接入】
        loadBannerExpressAd(code, 600, 260);
    }

    /**
     * Returns the code of the second advertiser of the second stored config entry, or null.
     */
    private String getCode() {
        String ttCode = null;
        // Reads fixed positions 1 and 1 of the stored ad config and its advertisers. A shorter
        // list returns a null code.
        List<AdConfigInfo> dataList = SPUtils.getDataList(context, "adconfig_info");
        // Both size checks run before any get, so short lists return null instead of throwing.
        if (dataList.size() > 1 && dataList.get(1).getAdvertisers().size() > 1) {
            AdConfigInfo adConfigInfo = dataList.get(1);
            List<AdConfigInfo.AdvertisersEntity> advertisers = adConfigInfo.getAdvertisers();
            AdConfigInfo.AdvertisersEntity ttAdEntity = advertisers.get(1);
            ttCode = ttAdEntity.getCode();
        }
        return ttCode;
    }

    private void loadBannerExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        // Clears any earlier banner before a new load.
        if(mBannerContainer!=null){
            mBannerContainer.removeAllViews();
        }

        //重要! 这里的size 换成自己应用想要的尺寸，如果是auto_expand模板，则expressViewWidth=320,expressViewHeight= 0
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setNativeAdType(4)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .build();
        // Results come back through the listener: an error clears the container, and a load hands
        // the first ad to bindBannerAdListener and renders it.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Logs the SDK's error code and message.
                Log.e(TAG, "onError: " + "load error : " + code + ", " + message);
                Log.e(TAG, "onError: ");
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result keeps the current ad and container unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // A reload after a failed render releases the ad it replaces.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                // Only the first ad is used, matching the requested count of 1.
                mTTAd = ads.get(0);
                bindBannerAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // The result of rendering arrives in onRenderSuccess or onRenderFail.
                mTTAd.render();
            }
        });
    }

    /**
     * Attaches interaction, dislike and, for one interaction type, download listeners to an ad
     * before it renders.
     */
    private void bindBannerAdListener(TTNativeExpressAd ad) {
        // Click, show and render callbacks; a click also sends an analytics event.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e(TAG, "onError: " + "广告被点击");
                bindZhuGeBannerAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG, "onError: " + "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Logs how long rendering took before failing.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                Log.e(TAG, "onError: " + msg + " code:" + code);

                // Starts a new load, rereading the code from storage.
                loadBannerExpressAd(getCode(), 600, 260);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                Log.e(TAG, "onError: " + "渲染成功");

                // Replaces the container content with the rendered view and makes it visible.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(view);
                mBannerContainer.setVisibility(View.VISIBLE);
            }
        });
        // false picks the default dislike style.
        bindDislike(ad, false);
        //下载类广告
        if (ad.getInteractionType() == 4) {
            // These callbacks only log download progress.
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    Log.e(TAG, "onError: " + "点击开始下载");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // Guards the log so it is written on the first active callback only.
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                        Log.e(TAG, "onError: " + "下载中，点击暂停");
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.e(TAG, "onError: " + "下载暂停，点击继续");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.e(TAG, "onError: " + "下载失败，点击重新下载");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.e(TAG, "onError: " + "安装完成，点击图片打开");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Log.e(TAG, "onError: " + "点击安装");
                }
            });
        }
    }

    /**
     * With customStyle true a dialog is built from the ad's filter words and nothing is bound when
     * there are none; otherwise the default dislike style is used. Both remove the banner on
     * selection.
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
                    mBannerContainer.removeAllViews();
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
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel: " + "点击取消");
            }
        });
    }

    /**
     * Records a banner click with the location "提现底部".
     */
    private void bindZhuGeBannerAdClick() {
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("位置", "提现底部");
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "点击banner广告", eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //绑定提现事件
    private void bindZhuGeWithDrawClick(Double amount) {
        // The amount is sent as text through string concatenation, for example "0.3".
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("金额", amount + "");
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "提现", eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
