/*
 * Shares an invite as a WeChat web-page card, either to a chat or to moments. initViews picks the
 * WeChat app id by the app name and creates the API object that share() uses later. The click
 * handler maps each share button to a WeChat scene. share() builds the card from the stored
 * download URL and invite code and hands it to WeChat.
 */
package com.zalvolia.gdmouse.ui.task;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.util.AppLifeManager;
import com.zalvolia.gdmouse.util.SPUtils;

/**
 * Shares the invite (download link and invite code) to WeChat friends or moments.
 */
public class WetChatInviteActivity extends EcBaseActivity {

    private IWXAPI api;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wet_chat_invite;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String appId = "";
        String appName = getResources().getString(R.string.app_name);
        // The WeChat app id is chosen by the app name, as on the home screen.
        if (appName.equals("金鼠生大钱")) {
            appId = "YOUR_WECHAT_APP_ID_1";
        } else if (appName.equals("打鼠来宝")) {
            appId = "YOUR_WECHAT_APP_ID_2";
        }
        // The API object is created once per page and is reused for every share tap.
        api = WXAPIFactory.createWXAPI(this, appId);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.iv_back, R.id.tv_wechat_friend, R.id.tv_wechat_moments})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppLifeManager.getAppManager().finishActivity();
                break;
            case R.id.tv_wechat_friend:
                share(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.tv_wechat_moments:
                share(SendMessageToWX.Req.WXSceneTimeline);
                break;
        }
    }

    private void share(int scene) {
        // When WeChat is not installed, only a toast shows and no request is sent.
        if (!api.isWXAppInstalled()) {
            showToast("您还没有安装微信");
            return;
        }
        // SPUtils.getString returns an empty string for a missing key, so the title and
        // description then carry no code rather than the word null.
        String inviteCode = SPUtils.getString(this, "invite_code");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = SPUtils.getString(this, "download_url");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "邀请你一起赚钱，我的邀请码：" + inviteCode;
        msg.description = "下载后填写邀请码" + inviteCode + "，一起领红包赚金币";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A type prefix joined to the current millisecond gives each share request its own
        // transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // scene is WXSceneSession for a friend chat or WXSceneTimeline for moments, as chosen in
        // onViewClicked.
        req.scene = scene;
        api.sendReq(req);
    }
}
