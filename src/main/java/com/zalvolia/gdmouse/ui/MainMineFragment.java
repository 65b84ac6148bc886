/*
 * Shows the signed-in user's profile screen: on every resume it fetches user info from the server
 * and fills in the avatar, nickname, invite code and wallet balance, and it routes taps to other
 * screens. When no avatar is loaded, tapping it starts a WeChat authorization through ShareSDK.
 * The SDK callbacks are passed as messages to handleMessage, which on success sends the WeChat
 * identity to the server and then reloads the profile. Two banner slots get ads from Tencent or
 * TT, chosen by a random draw weighted by shares read from stored ad config. The same draw runs
 * again when the matching EventBus string arrives.
 */
package com.zalvolia.gdmouse.ui;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.mob.tools.utils.UIHandler;
import com.zalvolia.gdmouse.MainAppcation;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.advertisement_helper.TTAdManagerHolder;
import com.zalvolia.gdmouse.advertisement_helper.TTBannerAdUtil;
import com.zalvolia.gdmouse.advertisement_helper.TencentBannerAdUtil;
import com.zalvolia.gdmouse.base.BaseFragment;
import com.zalvolia.gdmouse.been.AdConfigInfo;
import com.zalvolia.gdmouse.been.UserInfo;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.ui.mian.MyTeamActivity;
import com.zalvolia.gdmouse.ui.mian.WithDrawActivity;
import com.zalvolia.gdmouse.ui.mine.AboutUsActivity;
import com.zalvolia.gdmouse.ui.mine.MineWriteInviteCodeActivity;
import com.zalvolia.gdmouse.ui.task.InvitedFriendActivity;
import com.zalvolia.gdmouse.util.ActivityUtil;
import com.zalvolia.gdmouse.util.SPUtils;
import com.zalvolia.gdmouse.widget.CircleImageView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MainMineFragment extends BaseFragment implements PlatformActionListener, Handler.Callback {


    /**
     * Used both as the message 'what' for the platform callbacks and as the request code when
     * opening the withdraw screen.
     */
    private static final int MSG_ACTION_CCALLBACK = 1101;
    private static final String TAG = "MainMineFragment";
    @BindView(R.id.mCircleImageView)
    CircleImageView mCircleImageView;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_invity_code)
    TextView tvInvityCode;
    @BindView(R.id.tv_getRedpacket)
    TextView tvGetRedpacket;
    @BindView(R.id.tv_line2)
    TextView tvLine2;
    private String nickname;
    private String avatar;
    private String inviteCode;
    private ProgressDialog progressDialog;
    Unbinder unbinder;
    Unbinder unbinder1;
    Unbinder unbinder2;
    @BindView(R.id.banner_container2)
    FrameLayout mBannerContainer2;
    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;
    @BindView(R.id.tv_earnings_money)
    TextView tvEarningsMoney;
    @BindView(R.id.tv_team_money)
    TextView tvTeamMoney;
    /**
     * 金猪
     */
    @BindView(R.id.tv_glodpig_money)
    TextView tvGlodpigMoney;

    /**
     * Taken from the base activity in initViews and used for every network call, dialog, toast and
     * ad load, so it must be set before initTTSDKConfig runs.
     */
    private Context context;

    /**
     * Wallet balance formatted to four decimals by loadData; stays null until the first successful
     * load, and is sent as is to the withdraw screen.
     */
    private String redPackMoney;

    private TTAdNative mTTAdNative;

    private TTBannerAdUtil adUtil;
    private TencentBannerAdUtil tencentAdUtil;
    private TTBannerAdUtil adUtil2;
    private TencentBannerAdUtil tencentAdUtil2;
    /**
     * Shares read by initTTSDKConfig from the stored config; both stay 0 when the config has too
     * few entries.
     */
    private int tencnetProportion;
    private int ttProportion;
    private String ttCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(View view) {
        //注册订阅者
        EventBus.getDefault().register(this);
        // Assigned before initTTSDKConfig because the ad helpers and the SDK calls there are built
        // with this context.
        context = getBaseActivity();
        mBannerContainer.setVisibility(View.GONE);
        mBannerContainer2.setVisibility(View.GONE);
        initTTSDKConfig();

    }

    //刷新banner广告
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshBannerAd(String msg) {
        // Any String posted on the bus arrives here; only this exact text redraws the ads, and
        // every other string is ignored.
        if (msg.equals("resh_main_mine_ad_main_mine")){
            int randomNumber = ActivityUtil.getRandomNumber();
            // Same weighted draw as initTTSDKConfig: with shares 30 and 70, a draw of 30 or less
            // loads Tencent into both slots, 31 to 100 loads TT into both, and anything above 100
            // loads nothing.
            if (randomNumber < tencnetProportion || randomNumber == tencnetProportion) {
                //展示腾讯banner广告
                tencentAdUtil.loadTencnetAd();
                tencentAdUtil2.loadTencnetAd();
            } else if (randomNumber > tencnetProportion &&
                    randomNumber < tencnetProportion + ttProportion + 1) {
                //展示穿山甲banner广告
                adUtil.loadBannerExpressAd(context,
                        "我的头部", ttCode, 700, 223, mTTAdNative, mBannerContainer);
                adUtil2.loadBannerExpressAd(context,
                        "我的底部", ttCode, 700, 223, mTTAdNative, mBannerContainer2);
            }
        }

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onResume() {
        // Profile data is fetched on every resume, so changes made on screens opened from here
        // show up on return.
        super.onResume();
        Log.e(TAG, "onResume: ");
        loadData();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initViews; after this, bus events no longer reach
        // reFreshBannerAd.
        super.onDestroy();
        //取消订阅者
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the shared URL params from a fresh AjaxParams, without adding any fields, to the
     * user-info endpoint. Only the success path updates the views; a null user or a failure leaves
     * the screen as it was.
     */
    private void loadData() {
        AjaxParams params = new AjaxParams();
        ConcurrentHashMap<String, Object> fieldMap = params.getUrlParams();
        Call<HttpBaseBean<UserInfo>> call = RetrofitFactory.getInstance(context).getUserInfo(fieldMap);
        new BaseCallback<>(call).handleResponse(context, new BaseCallback.ResponseListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo, String info) {
                if (userInfo != null) {
                    String inviteUserId = userInfo.getInviteUserId();
                    // A non-null inviter id other than "0" means an inviter is already set, so
                    // both entries that open the invite-code screen are hidden. Otherwise their
                    // visibility is left untouched.
                    if (inviteUserId != null && !inviteUserId.equals("0")) {
                        tvGetRedpacket.setVisibility(View.GONE);//是否显示获取红包
                        tvLine2.setVisibility(View.GONE);
                    }
                    nickname = userInfo.getNickname();
                    avatar = userInfo.getAvatar();
                    // The image is loaded only for a non-empty URL. An empty avatar also decides
                    // whether tapping the image starts WeChat authorization in onViewClicked.
                    if (avatar != null && !avatar.equals("")) {
                        Glide.with(context).load(avatar).into(mCircleImageView);
                    }
                    tvNickName.setText(userInfo.getNickname());//用户名称
                    inviteCode = userInfo.getInviteCode();
                    tvInvityCode.setText("我的邀请码:" + inviteCode);
                    double wallet = userInfo.getWallet();//余额
                    // Always four decimals: 12.3 shows as "12.3000" and 0 as "0.0000".
                    DecimalFormat df = new DecimalFormat("#0.0000");
                    redPackMoney = df.format(wallet);
                    tvGlodpigMoney.setText(redPackMoney);

                }
            }

            @Override
            public void onFailure(String info) {

            }
        });
    }

    @Override
    protected void initData() {

    }



    /**
     * 用第三方登录
     *
     * @param plat 需要登录的平台
     */
    private void authorize(Platform plat) {
        showProgressDialog("正在打开微信，请稍后...");
        // An existing valid authorization is removed first, so each tap goes through a fresh
        // WeChat authorization instead of reusing the stored one.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        // Asks for the authorizing user's own profile; the outcome comes back through onComplete,
        // onError or onCancel.
        plat.showUser(null);
    }

    /**
     * show my dialog
     */
    public void showProgressDialog(String msg) {
        // A new dialog is created on each call and replaces the field, so hideProgressDialog
        // dismisses only the latest one.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * hide my dialog
     */
    public void hideProgressDialog() {
        // Null only before the first showProgressDialog call; after that the last dialog created
        // is dismissed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }




    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // arg1 codes the outcome (1 success, 2 error, 3 cancel), which handleMessage switches on.
        // UIHandler hands the message to handleMessage, so UI work happens there rather than in
        // the SDK callback.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        //修改UI显示错误提示
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        // Unlike the other two outcomes, obj here holds the Throwable, so handleMessage casts obj
        // to Platform only for code 1.
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        //修改UI显示取消
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }


    @Override
    public boolean handleMessage(Message message) {
        // The authorization dialog is closed first, whatever the outcome.
        hideProgressDialog();
        switch (message.arg1) {
            case 1: {
                // 成功
                Toast.makeText(context, "授权登陆成功", Toast.LENGTH_SHORT).show();
                // On success obj is the Platform passed to onComplete, and its stored data holds
                // the WeChat token, open id, name and icon.
                Platform platform = (Platform) message.obj;
                //openid和AccessToken均可以作为用户的唯一标识
                String accessToken = platform.getDb().getToken();
                String openidWechat = platform.getDb().getUserId();
                String nickName = platform.getDb().getUserName();
                String iconWechat = platform.getDb().getUserIcon();
                //获取unionid
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                // The union id is read from the platform's stored data under the "unionid" key,
                // not through the typed getters used above.
                String unionId = weChat.getDb().get("unionid");
                // 成功授权，绑定微信
                if (openidWechat != null) {
                    // Binding happens only when an open id came back; without one, the user sees
                    // just the success toast.
                    bindWeChat(nickName, "", iconWechat, unionId, openidWechat);
                }
            }
            break;
            case 2: {
                // 失败
                Toast.makeText(context, "授权登陆失败", Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: {
                Toast.makeText(context, "授权登陆取消", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Returning false reports the message as not handled.
        return false;
    }

    /**
     * Sends the WeChat identity to the server as named URL params. A success reloads the profile
     * so the new avatar and nickname appear, and posts "resh_main_wechat_info" for other bus
     * subscribers.
     */
    private void bindWeChat(String nickName, String wechatName, String iconWechat, String unionId, String openidWechat) {
        AjaxParams params = new AjaxParams();
        params.put("nickname", nickName);
        // The only caller passes an empty string here and sends the WeChat nickname in the
        // "nickname" field.
        params.put("wechatName", wechatName);
        params.put("wechatAvatar", iconWechat);
        params.put("wechatUnionId", unionId);
        params.put("wechatOpenId", openidWechat);
        ConcurrentHashMap<String, Object> fieldMap = params.getUrlParams();
        Call<HttpBaseBean<Object>> call = RetrofitFactory.getInstance(context).bindWeChat(fieldMap);
        new BaseCallback<>(call).handleResponse(context, new BaseCallback.ResponseListener<Object>() {
            @Override
            public void onSuccess(Object object, String info) {
                //绑定微信成功
                loadData();
                EventBus.getDefault().post("resh_main_wechat_info");
                showToast(info);

            }

            @Override
            public void onFailure(String info) {
                showToast(info);

            }
        });
    }


    @OnClick({R.id.tv_getRedpacket, R.id.tv_line1, R.id.tv_line2, R.id.tv_copy,
            R.id.tv_line7,
            R.id.tv_line3,
            R.id.tv_line4,
            R.id.tv_line5,
            R.id.tv_line6,
            R.id.mCircleImageView,
            R.id.ll_withdraw, R.id.ll_earnings_detail, R.id.ll_team_detail})
    public void onViewClicked(View view) {
        // The view ids are the ones listed in the annotation above. Several entries only show a
        // "coming soon" toast, and the two invite-code entries open the same screen.
        switch (view.getId()) {
            case R.id.ll_team_detail:
                this.gotoActivity(MyTeamActivity.class);
                break;
            case R.id.ll_withdraw:
                // Avatar, nickname and balance come from the last loadData result and are null if
                // no load has succeeded yet.
                Intent intent = new Intent(context, WithDrawActivity.class);
                intent.putExtra("redPackMoney", redPackMoney);
                intent.putExtra("avatar", avatar);
                intent.putExtra("nickname", nickname);
                startActivityForResult(intent, MSG_ACTION_CCALLBACK);
                break;

            case R.id.ll_earnings_detail:
                showToast("敬请期待");
                break;
            /**
             * 我的邀请好友
             */
            case R.id.tv_line1:
                this.gotoActivity(InvitedFriendActivity.class);

                break;
            case R.id.mCircleImageView:
                // Authorization is offered only while no avatar is shown; once an avatar is
                // loaded, tapping it does nothing.
                if (avatar == null ||avatar.equals("")) {
                    Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                    weChat.setPlatformActionListener(this); // 设置分享事件回调
                    weChat.SSOSetting(false);//使用SSO授权，通过客户单授权
                    authorize(weChat);
                }
                break;
            /**
             * 获取红包
             */
            case R.id.tv_getRedpacket:
                this.gotoActivity(MineWriteInviteCodeActivity.class);

                break;
            /**
             * 处理复制的文本
             */
            case R.id.tv_copy:
                // The copy toast shows without checking whether an invite code has been loaded.
                copy(context, inviteCode);
                showToast("复制成功");
                break;
            case R.id.tv_line7:
                this.gotoActivity(AboutUsActivity.class);
                break;
            case R.id.tv_line3:
                showToast("敬请期待");
                break;
            case R.id.tv_line4:
                showToast("敬请期待");
                break;
            case R.id.tv_line5:
                showToast("敬请期待");
                break;
            case R.id.tv_line6:
                showToast("敬请期待");
                break;
            case R.id.tv_line2:
                this.gotoActivity(MineWriteInviteCodeActivity.class);
                break;

        }
    }

    //复制文字
    public static void copy(Context context, String content) {
        // Puts the text on the system clipboard as plain text with a null label, replacing what
        // was there.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, content);
        clipboard.setPrimaryClip(clipData);
    }


    /**
     * 初始化穿山甲广告
     */
    private void initTTSDKConfig() {
        // Runs once from initViews. It builds the TT ad loader and both pairs of banner helpers,
        // each Tencent helper bound to its own container, before the draw below can use them.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        adUtil = new TTBannerAdUtil();
        adUtil2 = new TTBannerAdUtil();
        tencentAdUtil = new TencentBannerAdUtil(context, mBannerContainer);
        tencentAdUtil2 = new TencentBannerAdUtil(context, mBannerContainer2);
        List<AdConfigInfo> adConfigInfoList = SPUtils.getDataList(context, "adconfig_info");
        // Only the second stored config entry holds the split for this screen: its first
        // advertiser gives the Tencent share, its second gives the TT share and the TT code. With
        // one entry or none, or one advertiser in it, both shares stay 0, so only a draw of 0 or
        // less loads anything.
        if (adConfigInfoList.size() > 1 && adConfigInfoList.get(1).getAdvertisers().size() > 1) {
            AdConfigInfo adConfigInfo = adConfigInfoList.get(1);
            List<AdConfigInfo.AdvertisersEntity> advertisers = adConfigInfo.getAdvertisers();
            AdConfigInfo.AdvertisersEntity tencnetAdEntity = advertisers.get(0);
            tencnetProportion = tencnetAdEntity.getProportion();
            AdConfigInfo.AdvertisersEntity ttAdEntity = advertisers.get(1);
            ttProportion = ttAdEntity.getProportion();
            ttCode = ttAdEntity.getCode();

        }
        // Draws once per view creation; later redraws happen only through reFreshBannerAd.
        int randomNumber = ActivityUtil.getRandomNumber();
        if (randomNumber < tencnetProportion || randomNumber == tencnetProportion) {
            //展示腾讯banner广告
            tencentAdUtil.loadTencnetAd();
            tencentAdUtil2.loadTencnetAd();
        } else if (randomNumber > tencnetProportion &&
                randomNumber < tencnetProportion + ttProportion + 1) {
            //展示穿山甲banner广告
            adUtil.loadBannerExpressAd(context,
                    "我的头部", ttCode, 700, 223, mTTAdNative, mBannerContainer);
            adUtil2.loadBannerExpressAd(context,
                    "我的底部", ttCode, 700, 223, mTTAdNative, mBannerContainer2);
        }
    }

    /**
     * 诸葛SDK banner广告点击埋点（底部）
     */
    private void bindZhuGeBannerAdClick() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("位置", "我的底部");
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "点击banner广告", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 诸葛SDK banner广告点击埋点（头部）
     */
    private void bindZhuGeBannerAdClick2() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("位置", "我的头部");
            ZhugeSDK.getInstance().track(MainAppcation.getInstance(), "点击banner广告", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
