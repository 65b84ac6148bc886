/*
 * Invite screen: shows the stored invite code, lists invited friends, and links to the copy,
 * invited-friends and share actions. initViews reads "invite_code" into a field and sets up a
 * vertical RecyclerView whose adapter binds each InvitedFriend's avatar and nickname. initData
 * then requests getInvitedFriend and hands the result to that adapter. The success callback writes
 * into the adapter built in initViews, so it relies on initViews having run first. Each button
 * case in onViewClicked either closes the screen, opens another screen, or copies the code.
 */
package com.zalvolia.gdmouse.ui.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.been.InvitedFriend;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.util.AppLifeManager;
import com.zalvolia.gdmouse.util.SPUtils;
import com.zalvolia.gdmouse.widget.CircleImageView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class InviteGetglodActivity extends EcBaseActivity {

    @BindView(R.id.tv_invity_code)
    TextView tvInvityCode;
    @BindView(R.id.tv_base)
    TextView tvBase;
    @BindView(R.id.tv_glod_num)
    TextView tvGlodNum;
    @BindView(R.id.tv_person_num)
    TextView tvPersonNum;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.rl_invited)
    RelativeLayout rlInvited;
    @BindView(R.id.tv_my_friend)
    TextView tvMyFriend;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private Context context;

    /**
     * Kept in a field so the copy button reuses the value read in initViews instead of reading
     * SPUtils again.
     */
    private String inviteCode;

    /**
     * Built in initViews and filled only by initData's success callback.
     */
    private RecyclerAdapter<InvitedFriend> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_getglod;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        context = this;

        inviteCode = SPUtils.getString(this, "invite_code");
        tvInvityCode.setText("我的邀请码:" + inviteCode);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // convert runs for each row as it is bound: the avatar view is found from the row's item
        // view so Glide can load into it, and the nickname goes into tv_name through the helper.
        adapter = new RecyclerAdapter<InvitedFriend>(context, R.layout.item_invite_getglod_list) {
            @Override
            protected void convert(RecyclerAdapterHelper holder, InvitedFriend item) {
                CircleImageView ivIcon = holder.getItemView().findViewById(R.id.iv_icon);
                Glide.with(context).load(item.getAvatar()).into(ivIcon);
                holder.setText(R.id.tv_name, item.getNickname());
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The request is built from the parameter map of a fresh AjaxParams with no entries put
        // into it.
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<List<InvitedFriend>>> call = RetrofitFactory.getInstance(context).getInvitedFriend(urlParams);
        new BaseCallback<List<InvitedFriend>>(call).handleResponse(context, new BaseCallback.ResponseListener<List<InvitedFriend>>() {
            @Override
            public void onSuccess(List<InvitedFriend> invitedFriends, String info) {
                if (invitedFriends != null) {
                    // addAll adds the returned friends to the adapter; a null list leaves it as it
                    // was.
                    adapter.addAll(invitedFriends);
                }
            }

            @Override
            public void onFailure(String info) {
                // On failure the list keeps its current rows and only the message is shown.
                showToast(info);
            }
        });
    }


    @OnClick({R.id.iv_back, R.id.rl_invited, R.id.tv_copy, R.id.tv_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppLifeManager.getAppManager().finishActivity();
                break;
            case R.id.rl_invited:
                // rl_invited opens the full InvitedFriendActivity list.
                gotoActivity(InvitedFriendActivity.class);
                break;
            case R.id.tv_copy:
                // The code is copied with no toast afterwards, unlike the copy button in
                // WeChatShareActivity.
                copy(this, inviteCode);
                break;
            case R.id.tv_invite:
                gotoActivity(WeChatShareActivity.class);
        }
    }

    /**
     * Wraps the text in a plain-text clip with no label and sets it as the system clipboard's
     * primary clip, replacing whatever was there.
     */
    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clipData);
    }
}
