/*
 * Shows the user's team screen: the user's own avatar, nickname and WeChat name, the master's card
 * when there is one, today's and total member counts, and a member list, and lets the user edit
 * and save their WeChat name. initViews builds the list adapter, initEvent requests the user's
 * profile and initData requests the team info. Each request goes through RetrofitFactory and
 * BaseCallback, whose listener fills the views on success and toasts the message on failure. The
 * team response stores the master's WeChat name in wechatMastername, which the copy button reads
 * later. A successful save reruns initEvent to reload the profile.
 */
package com.zalvolia.gdmouse.ui.mian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.been.TeamInfo;
import com.zalvolia.gdmouse.been.UserInfo;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.ui.NotEnoughActivity;
import com.zalvolia.gdmouse.ui.task.FaceToFaceActivity;
import com.zalvolia.gdmouse.ui.task.QrCodeActivity;
import com.zalvolia.gdmouse.ui.task.WetChatInviteActivity;
import com.zalvolia.gdmouse.util.ActivityUtil;
import com.zalvolia.gdmouse.util.AppLifeManager;
import com.zalvolia.gdmouse.widget.CircleImageView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class MyTeamActivity extends EcBaseActivity {

    @BindView(R.id.rv_team_num)
    RecyclerView rvTeamNum;
    @BindView(R.id.rl_master)
    RelativeLayout rlMaster;
    @BindView(R.id.tv_new_num)
    TextView tvNewNum;
    @BindView(R.id.tv_all_num)
    TextView tvAllNum;
    @BindView(R.id.tv_team_num)
    TextView tvTeamNum;
    @BindView(R.id.civ_mine)
    CircleImageView civMine;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.et_wechat_number)
    EditText etWechatNumber;
    @BindView(R.id.civ_master)
    CircleImageView civMaster;
    @BindView(R.id.tv_master_name)
    TextView tvMasterName;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_master_number)
    TextView tvMasterNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_team;
    }


    /**
     * Set to this activity in initViews; the adapter and every network listener use it, so nothing
     * that touches it may run before initViews.
     */
    private Context context;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        context = this;

        rvTeamNum.setLayoutManager(new LinearLayoutManager(context));
        // The cursor stays hidden until the field is tapped: the et_wechat_number click case shows
        // it and a successful save hides it again.
        etWechatNumber.setCursorVisible(false);//设置输入框中的光标不可见


        // Each row binds one member: avatar, nickname, level prefixed with LV., WeChat name and
        // stage name.
        adapter = new RecyclerAdapter<TeamInfo.DisciplesEntity>(context, R.layout.item_number) {
            @Override
            protected void convert(RecyclerAdapterHelper helper, TeamInfo.DisciplesEntity item) {
                CircleImageView civAvatar = helper.getItemView().findViewById(R.id.civ_master);
                String avatar = item.getAvatar();
                // Without an avatar URL a reused row goes back to the placeholder.
                if (avatar != null && !avatar.equals("")) {
                    Glide.with(context).load(avatar).into(civAvatar);
                } else {
                    Glide.clear(civAvatar);
                    civAvatar.setImageResource(R.mipmap.avatar_login);
                }

                helper.setText(R.id.tv_master_name, item.getNickname());

                helper.setText(R.id.tv_tag, "LV." + item.getLevelName());

                String wechatUsername = item.getWechatUsername();
                // Null and empty names both show the wechat_not_filled string instead of a blank
                // cell.
                if (wechatUsername != null && !wechatUsername.equals("")) {
                    helper.setText(R.id.tv_wechat_number, wechatUsername);
                } else {
                    helper.setText(R.id.tv_wechat_number, getString(R.string.wechat_not_filled));
                }
                helper.setText(R.id.tv_state_num, item.getStageName());
            }
        };
        rvTeamNum.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {

        // No parameters are put into the map before the profile request, unlike saveWechatName,
        // which adds one.
        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<UserInfo>> call = RetrofitFactory.getInstance(context).getUserInfo(urlParams);
        new BaseCallback<UserInfo>(call).handleResponse(context, new BaseCallback.ResponseListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo, String info) {
                // A null payload changes nothing. An empty avatar or WeChat name also leaves the
                // current image or text, so reloading after a save never blanks the field.
                if (userInfo != null) {

                    String avatar = userInfo.getAvatar();
                    if (avatar != null && !avatar.equals("")) {
                        Glide.with(context).load(avatar).into(civMine);
                    }
                    tvMyName.setText(userInfo.getNickname());

                    String wechatName = userInfo.getWechatName();
                    if (wechatName != null && !wechatName.equals("")) {
                        etWechatNumber.setText(wechatName);
                    }
                }
            }

            @Override
            public void onFailure(String info) {
                showToast(info);
            }
        });
    }

    /**
     * Created in initViews and filled by the team response; addAll appends, so each successful
     * team response adds its members after those already listed.
     */
    private RecyclerAdapter<TeamInfo.DisciplesEntity> adapter;

    @Override
    protected void initData() {

        AjaxParams ajaxParams = new AjaxParams();
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<TeamInfo>> call = RetrofitFactory.getInstance(context).getTeamInfo(urlParams);
        new BaseCallback<TeamInfo>(call).handleResponse(context, new BaseCallback.ResponseListener<TeamInfo>() {
            @Override
            public void onSuccess(TeamInfo teamInfo, String info) {
                if (teamInfo != null) {
                    // Counts are joined with an empty string to make text, because passing the int
                    // straight to setText would treat it as a string resource id.
                    int today = teamInfo.getToday();
                    tvNewNum.setText(today + "");
                    int totals = teamInfo.getTotals();

                    tvAllNum.setText(totals + "");
                    List<TeamInfo.DisciplesEntity> disciples = teamInfo.getDisciples();
                    // The heading uses totals from the response, not the size of the disciples
                    // list; for example, totals 25 puts (25) in the heading even if fewer members
                    // are returned.
                    tvTeamNum.setText("团队成员(" + totals + ")");
                    // Needs the adapter from initViews.
                    adapter.addAll(disciples);

                    // The master card is shown only when a master exists with a non-empty
                    // nickname; otherwise rlMaster keeps the visibility set in the layout.
                    TeamInfo.MasterEntity master = teamInfo.getMaster();
                    String mastername = master != null ? master.getNickname() : null;
                    if (mastername != null && !mastername.equals("")) {
                        rlMaster.setVisibility(View.VISIBLE);

                        // An empty master avatar leaves whatever civMaster already shows.
                        String avatar = master.getAvatar();
                        if (avatar != null && !avatar.equals("")) {
                            Glide.with(context).load(avatar).into(civMaster);
                        }
                        tvMasterName.setText(mastername);


                        // Stored in a field for the copy button. It stays null when no master with
                        // a nickname was returned or before the response arrives.
                        wechatMastername = master.getWechatUsername();
                        if (wechatMastername != null && !wechatMastername.equals("")) {
                            tvMasterNumber.setText(wechatMastername);
                        }

                    }
                }
            }

            @Override
            public void onFailure(String info) {
                showToast(info);
            }
        });
    }

    private String wechatMastername;

    /**
     * A single handler for all the listed views, chosen by view id; tv_wechat and tv_pyq open the
     * same invite screen.
     */
    @OnClick({R.id.iv_back, R.id.tv_see_more, R.id.tv_copy_wx_number, R.id.tv_face_to_face, R.id.tv_ercode, R.id.tv_wechat, R.id.tv_pyq, R.id.et_wechat_number, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppLifeManager.getAppManager().finishActivity();
                break;
            case R.id.tv_copy_wx_number:
                // Copies only after the team response has stored a non-empty master WeChat name.
                // Before that, or when there is no master, the toast is shown instead.
                if (wechatMastername != null && !wechatMastername.equals("")) {
                    ActivityUtil.copy(context, wechatMastername);
                } else {
                    showToast("师傅暂未填写微信号");
                }


                break;
            case R.id.tv_see_more:
                gotoActivity(MyTeamNumberActivity.class);
                break;
            case R.id.tv_face_to_face:
                gotoActivity(FaceToFaceActivity.class);
                break;
            case R.id.tv_ercode:
                gotoActivity(QrCodeActivity.class);
                break;
            case R.id.tv_wechat:
                gotoActivity(WetChatInviteActivity.class);
                break;
            case R.id.tv_pyq:
                gotoActivity(WetChatInviteActivity.class);
                break;
            case R.id.et_wechat_number:
                etWechatNumber.setCursorVisible(true);//设置输入框中的光标可见
                break;
            case R.id.tv_save:
                // Trimmed, so input made only of spaces counts as empty and is not sent.
                String wxNumber = etWechatNumber.getText().toString().trim();
                if (TextUtils.isEmpty(wxNumber)) {
                    showToast("还没有输入微信号");

                }else{
                    saveWechatName(wxNumber);
                }
                break;





        }
    }

    /**
     * Sends the trimmed name under the wechatName key. Either outcome opens NotEnoughActivity with
     * a content extra: a fixed success text on success, or the server's message on failure.
     */
    private void saveWechatName(String wxNumber) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("wechatName", wxNumber);
        ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
        Call<HttpBaseBean<Object>> call = RetrofitFactory.getInstance(context).saveWchatName(urlParams);
        new BaseCallback<Object>(call).handleResponse(context, new BaseCallback.ResponseListener() {
            @Override
            public void onSuccess(Object data, String info) {

                etWechatNumber.setCursorVisible(false);//设置输入框中的光标不可见
                // Reruns the profile request so the name field and header show what the server now
                // holds.
                initEvent();
                Intent intent = new Intent(context, NotEnoughActivity.class);
                intent.putExtra("content", "保存成功");
                startActivity(intent);
            }

            @Override
            public void onFailure(String info) {
                Intent intent = new Intent(context, NotEnoughActivity.class);
                intent.putExtra("content", info);
                startActivity(intent);
            }
        });
    }


}
