/*
 * Pages through the user's team members in a pull-to-refresh list. initViews builds a row adapter
 * with the same layout and binding as the team screen, initEvent attaches the pull-to-refresh and
 * load-more gestures, and initData requests one page using the pageIndex and pageSize fields and
 * appends the result. Refresh resets pageIndex and clears the list before requesting. Load-more
 * advances pageIndex and appends. When a response arrives, the refresh layout's spinners are
 * stopped.
 */
package com.zalvolia.gdmouse.ui.mian;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.been.TeamInfo;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.util.AppLifeManager;
import com.zalvolia.gdmouse.widget.CircleImageView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class MyTeamNumberActivity extends EcBaseActivity {

    private Context context;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * pageIndex advances in steps of pageSize rather than by one, so with pageSize 10 the values
     * sent are 0, 10, 20 and so on.
     */
    private int pageIndex = 0, pageSize = 10;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_team_number;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        context = this;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerAdapter<TeamInfo.DisciplesEntity>(context, R.layout.item_number) {
            @Override
            protected void convert(RecyclerAdapterHelper helper, TeamInfo.DisciplesEntity item) {
                CircleImageView civAvatar = helper.getItemView().findViewById(R.id.civ_master);
                String avatar = item.getAvatar();
                // Without an avatar, any pending Glide load is cleared and the placeholder is
                // restored, so a recycled row does not keep another member's picture.
                if (avatar != null && !avatar.equals("")) {
                    Glide.with(context).load(avatar).into(civAvatar);
                } else {
                    Glide.clear(civAvatar);
                    civAvatar.setImageResource(R.mipmap.avatar_login);
                }

                helper.setText(R.id.tv_master_name, item.getNickname());

                helper.setText(R.id.tv_tag, "LV." + item.getLevelName());

                String wechatUsername = item.getWechatUsername();
                if (wechatUsername != null && !wechatUsername.equals("")) {
                    helper.setText(R.id.tv_wechat_number, wechatUsername);
                } else {
                    // Null and empty names both show the wechat_not_filled string.
                    helper.setText(R.id.tv_wechat_number, getString(R.string.wechat_not_filled));
                }
                helper.setText(R.id.tv_state_num, item.getStageName());
            }
        };
        mRecyclerView.setAdapter(adapter);


    }

    @Override
    protected void initEvent() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request so that the call asks for the next slice after the
                // rows already shown.
                pageIndex += pageSize;
                initData();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset and clear happen before the request, so the list is empty while the first
                // page loads and is not shown twice after a refresh.
                pageIndex = 0;
                adapter.clear();
                initData();

            }
        });

    }

    private RecyclerAdapter<TeamInfo.DisciplesEntity> adapter;

    @Override
    protected void initData() {

        AjaxParams ajaxParams = new AjaxParams();
        // Both paging values go in as URL parameters; pageSize never changes, so only pageIndex
        // differs between requests.
        ajaxParams.put("pageIndex", pageIndex);
        ajaxParams.put("pageSize", pageSize);
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<List<TeamInfo.DisciplesEntity>>> call = RetrofitFactory.getInstance(context).getDisciplesEntity(urlParams);
        new BaseCallback<List<TeamInfo.DisciplesEntity>>(call).handleResponse(context, new BaseCallback.ResponseListener<List<TeamInfo.DisciplesEntity>>() {
            @Override
            public void onSuccess(List<TeamInfo.DisciplesEntity> disciplesEntities, String info) {
                // A null list adds nothing but still falls through to stop both spinners.
                if (disciplesEntities != null) {

                    adapter.addAll(disciplesEntities);


                }
                // One listener serves both gestures, so both finish calls run whichever gesture
                // started the request.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(String info) {
                // The failure path also stops both spinners, so a failed request does not leave
                // the layout stuck refreshing or loading.
                showToast(info);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });


    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {

        AppLifeManager.getAppManager().finishActivity();
    }
}
