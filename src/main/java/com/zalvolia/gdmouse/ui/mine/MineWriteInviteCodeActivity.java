/*
 * Lets the user submit an invite code. On the confirm tap, the trimmed text of the input field is
 * put under "inviteCode" in an AjaxParams, and its URL parameter map is passed to the
 * saveUserInvite request. BaseCallback hands the outcome to a listener: success shows the returned
 * message and closes the screen, and failure shows the message and leaves the screen open. An
 * empty entry never reaches the request and only prompts the user.
 */
package com.zalvolia.gdmouse.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.http.AjaxParams;
import com.zalvolia.gdmouse.http.BaseCallback;
import com.zalvolia.gdmouse.http.HttpBaseBean;
import com.zalvolia.gdmouse.http.RetrofitFactory;
import com.zalvolia.gdmouse.util.AppLifeManager;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class MineWriteInviteCodeActivity extends EcBaseActivity {
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_write_invite_code;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.iv_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppLifeManager.getAppManager().finishActivity();
                break;
            case R.id.tv_sure:
                // trim() makes input made only of whitespace count as empty, so an entry of three
                // spaces falls to the else branch and shows the prompt.
                String code = etInviteCode.getText().toString().trim();

                if (code != null && !TextUtils.isEmpty(code)) {
                    AjaxParams ajaxParams = new AjaxParams();
                    ajaxParams.put("inviteCode", code);
                    ConcurrentHashMap<String, Object> urlParams = ajaxParams.getUrlParams();
                    // The map is taken only after put, and the saveUserInvite call is built from
                    // that map.
                    Call<HttpBaseBean<Object>> call = RetrofitFactory.getInstance(this).saveUserInvite(urlParams);
                    // handleResponse gets this activity as its context, and the listener below
                    // runs only after the call returns.
                    new BaseCallback<Object>(call).handleResponse(this, new BaseCallback.ResponseListener<Object>() {
                        @Override
                        public void onSuccess(Object result, String info) {
                            showToast(info);
                            // The screen closes only on success, so after a rejected code the
                            // typed text stays in the field and can be corrected.
                            AppLifeManager.getAppManager().finishActivity();
                        }

                        @Override
                        public void onFailure(String info) {
                            showToast(info);
                        }
                    });
                } else {
                    showToast("请输入邀请码");
                }
                break;
        }
    }
}
