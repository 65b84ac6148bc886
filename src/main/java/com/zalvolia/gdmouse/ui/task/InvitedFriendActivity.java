/*
 * Lists the friends this user has invited and offers four invite routes. initViews sets up a
 * vertical list whose adapter binds each InvitedFriend's avatar and nickname. initData requests
 * getInvitedFriend and adds any non-null result. onViewClicked closes the screen or opens
 * QrCodeActivity, FaceToFaceActivity or WetChatInviteActivity. The success callback relies on the
 * adapter built in initViews.
 */
package com.zalvolia.gdmouse.ui.task;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.zalvolia.gdmouse.widget.CircleImageView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class InvitedFriendActivity extends EcBaseActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Holds this activity for the adapter, for Glide and for the request, including inside the
     * anonymous classes.
     */
    private Context context;
    private RecyclerAdapter<InvitedFriend> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invited_friend;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        context = this;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Uses the row layout item_invite_friends_list; InviteGetglodActivity binds its rows the
        // same way but with item_invite_getglod_list.
        adapter = new RecyclerAdapter<InvitedFriend>(context, R.layout.item_invite_friends_list) {
            @Override
            protected void convert(RecyclerAdapterHelper holder, InvitedFriend item) {
                // The avatar view is found from the row's own item view, so Glide loads into the
                // image of the row being bound.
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
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<List<InvitedFriend>>> call = RetrofitFactory.getInstance(context).getInvitedFriend(urlParams);
        new BaseCallback<List<InvitedFriend>>(call).handleResponse(context, new BaseCallback.ResponseListener<List<InvitedFriend>>() {
            @Override
            public void onSuccess(List<InvitedFriend> invitedFriends, String info) {
                if (invitedFriends != null) {
                    // addAll adds to the rows the adapter already holds; a null list leaves the
                    // list unchanged.
                    adapter.addAll(invitedFriends);
                }
            }

            @Override
            public void onFailure(String info) {
                // On failure the list stays as it was and the returned message is shown.
                showToast(info);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_ercode, R.id.tv_face_to_face, R.id.tv_wechat, R.id.tv_pyq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppLifeManager.getAppManager().finishActivity();
                break;
            case R.id.tv_ercode:
                gotoActivity(QrCodeActivity.class);
                break;
            case R.id.tv_face_to_face:
                gotoActivity(FaceToFaceActivity.class);
                break;
            // tv_wechat and tv_pyq both open WetChatInviteActivity with no extras, so the target
            // screen gets the same request from either button.
            case R.id.tv_wechat:
                gotoActivity(WetChatInviteActivity.class);
                break;
            case R.id.tv_pyq:
                gotoActivity(WetChatInviteActivity.class);
                break;
        }
    }
}
